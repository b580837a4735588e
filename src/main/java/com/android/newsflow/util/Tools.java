/*
 * Collects static helpers for files, bitmaps, URIs, subtitles and text, plus one instance method
 * that groups dates. Thumbnail paths depend on setPackageDirectory having first set the shared
 * static directory. saveBitmap and getLocalBitmap write and read image files at such paths.
 * scanFolder walks folders breadth-first, and deleteFile reuses it on a background thread.
 * getDateLong keeps day boundaries in instance fields and refreshes them through
 * refreshDayBoundaries on each call.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	private static final String TAG = "Tools";

	public static final int THEME_COLOR_DEFAULT = -1;

	public static final int THEME_COLOR_SILVER  = 1;
	public static final int THEME_COLOR_GOLD    = 2;
	public static final int THEME_COLOR_SILVERWHITE    = 3;

	public static final int THEME_COLOR_GRAY    = 4;
	public static final int THEME_COLOR_PINK    = 5;
	public static final int THEME_COLOR_TRANISH = 6;

	/**
	 * Shared by all callers and null until setPackageDirectory runs; String.format would then
	 * write "null" into generated thumbnail paths.
	 */
	private static String thumbnailDirectory = null;

	public static void setPackageDirectory(String packageName) {
		// No separator is added, so the argument must already end with "/"; for example
		// "/sdcard/app/" gives "/sdcard/app/.thumbnails/".
		thumbnailDirectory = packageName + ".thumbnails/";

		File thumDir = new File(thumbnailDirectory);
		if (!thumDir.exists() || thumDir.isFile()) {
			// mkdir creates only the last path level, so the parent folder must already exist.
			thumDir.mkdir();
		}
	}

	/**
	 * return the files of the specify folder and it's sub folder
	 */
	public static List<String> scanFolder(String path) {
		return scanFolder(new File(path));
	}

	/**
	 * return the files of the specify folder and it's sub folder
	 */
	public static List<String> scanFolder(File f) {
		// Directories are expanded into the queue and never added to the results, so only
		// non-directory entries come back; a plain file passed as the root returns just its own
		// path.
		List<String> results = new ArrayList<String>();
		Queue<File> files = new LinkedList<File>();
		files.offer(f);

		while (true) {
			File file = files.poll();
			if (file == null) {
				break;
			}
			if (file.isDirectory()) {
				File[] subFiles = file.listFiles();
				// listFiles returns null for an unreadable folder or an I/O error, so that folder
				// is skipped and the scan goes on.
				if (subFiles != null) {
					for (File subFile : subFiles) {
						files.offer(subFile);
					}
				}
			} else {
				results.add(file.getAbsolutePath());
			}
		}

		return results;
	}

	public static void saveBitmap(Bitmap bm, String filename){
		File f = new File(filename);
		if(f.exists()){
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// PNG is lossless, so the quality value 90 does not change the output.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} catch (FileNotFoundException e) { //NOSONAR
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * For example, directory "/sdcard/app/.thumbnails/" and hash 42 give
	 * "/sdcard/app/.thumbnails/42.png"; a negative hash keeps its minus sign.
	 */
	public static String generateThumbnailPath(int hashCode) {
		return String.format("%s%d.png", thumbnailDirectory, hashCode);
	}

	public static void deleteFile(String path) {
		final File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				// For a directory, deletion runs on a new thread and this method returns at once;
				// only the files that scanFolder finds are removed, so the emptied folders stay.
				Runnable r = new Runnable() {
					@Override
					public void run() {
						List<String> paths = scanFolder(file);
						for (String path : paths) {
							File f = new File(path);
							f.delete();
						}
					}
				};
				new Thread(r).start();
			} else if (file.isFile()) {
				file.delete();
			}
		}
	}

	public static void deleteFiles(final String[] paths) {
		if (paths == null || paths.length <= 0) {
			return;
		}

		// The deletes run after this method returns, and their results are ignored.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (String path : paths) {
					File f = new File(path);
					f.delete();
				}
			}
		};
		new Thread(r).start();
	}

	public static Bitmap getLocalBitmap(String lastPath) {
		Bitmap bitmap = null;
		if (lastPath != null) {
			File file = new File(lastPath);
			if (file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					// decodeStream returns null for data it cannot decode, so callers get null
					// both for a missing file and for an unreadable image.
					bitmap = BitmapFactory.decodeStream(fis);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bitmap;
	}

	public static String getFilenameFromPath(String filePath) {
		// With no slash, lastIndexOf gives -1 and the whole string is returned; "a/b/c.png" gives
		// "c.png".
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	/**
	 * Day numbers divide epoch milliseconds by this value, so day boundaries fall at UTC midnight,
	 * not local midnight.
	 */
	private static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

	/**
	 * Each Tools instance keeps its own cached boundaries; today starts at 0, so the first refresh
	 * fills all the fields.
	 */
	private long today;
	private long yesterday;
	private long lastWeek;
	private long lastMonth;
	private long year;

	/**
	 * Maps a date to a grouping key: the day number of today, yesterday,
	 * a week ago or a month ago, otherwise a year/month based value.
	 */
	public long getDateLong(Date date) {
		// A null date is grouped under key 0.
		if (date == null) {
			return 0;
		}
		// Trace: if today is day 100, then yesterday is 99, lastWeek 93 and lastMonth 70. A date
		// on day 95 returns 93. One on day 60 in the current year returns year plus its zero-based
		// month. An earlier year returns Date.getYear, which counts years since 1900.
		long DateNum = date.getTime() / MILLIS_PER_DAY;
		refreshDayBoundaries();
		if (DateNum >= today) {
			return today;
		} else if (DateNum >= yesterday) {
			return yesterday;
		} else if (DateNum >= lastWeek) {
			return lastWeek;
		} else if (DateNum >= lastMonth) {
			return lastMonth;
		} else if (date.getYear() >= year) {
			return year + date.getMonth();
		} else {
			return date.getYear();
		}
	}

	/**
	 * The boundaries are recomputed only when the day number changes, so calls on the same day
	 * reuse the cached values.
	 */
	private long refreshDayBoundaries() {
		final Date now = new Date();
		long todayDate = now.getTime() / MILLIS_PER_DAY;
		if (today != todayDate) {
			today = todayDate;
			yesterday = today - 1;
			lastWeek = today - 7;
			lastMonth = today - 30;
			year = now.getYear();
		}
		return today;
	}

	public static int getDisplayWidth(Context activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Returns the shorter side, which is the portrait width however the device is rotated.
		if (widthPixels < heightPixels)
			return widthPixels;
		else
			return heightPixels;
	}

	public static String uri2Path(Context context, Uri uri) {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;
            try {
                // If the query yields a null cursor, the exception that follows is caught like any
                // other lookup failure and turned into null.
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                	return cursor.getString(column_index);
                } else {
                	return null;
                }
            } catch (Exception e) {
                return null;
            } finally {
            	if (cursor != null)
            		cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
		// Any other scheme, such as http, gives null.
		return null;
	}

	public static String getSubtitlePath(String videoPath) {
		if (videoPath == null || videoPath.length() <= 0) {
			return null;
		}

		// The trailing dot is kept: "/v/clip.mp4" becomes "/v/clip.", then "/v/clip.srt",
		// "/v/clip.SRT" and so on are tried, and the first that exists is returned. With no dot
		// the prefix is empty, so bare names such as "srt" are checked.
		String path = videoPath.substring(0, videoPath.lastIndexOf(".") + 1);
		String[] extensions = new String[] {
			"srt", "SRT",
			"ssa", "SSA",
			"ass", "ASS",
			"smi", "SMI",
			"sami", "SAMI",
			"lrc", "LRC" };

		for (String extension : extensions) {
			String subtitle = path + extension;
			File file = new File(subtitle);
			if (file.exists()) {
				return subtitle;
			}
		}
		return null;
	}

	public static String generateSubtitlePath(Context context, String videoUrl) {
		int start = videoUrl.lastIndexOf(".");
		int end = videoUrl.lastIndexOf("/");
		if (start != -1 && end != -1 && start > end) {
			StringBuilder sb = new StringBuilder();
			// The substring starts at the slash, so the result is cacheDir + "/name.srt"; for
			// example ".../v/clip.mp4" gives cacheDir/clip.srt. A dot before the last slash gives
			// null.
			sb.append(context.getCacheDir().getAbsolutePath())
				.append(videoUrl.substring(end, start))
				.append(".").append("srt");
			return sb.toString();
		}
		return null;
	}

	/**
	 * Because of the star, the first match always starts at index 0, so replaceFirst removes only
	 * a leading run of control characters and later ones stay; trim then strips surrounding
	 * whitespace.
	 */
	private static Pattern controlCharPattern = Pattern.compile("\\p{C}*");
	public static String trim(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}

		String ret = str;
		Matcher m = controlCharPattern.matcher(ret);
		if (m.find()) {
			ret = m.replaceFirst("");
		}
		return ret.trim();
    }

	public static int getThemeColor() {
		// Looks up the theme color by reflection through ReflectUtils; a null or non-Integer
		// result falls back to THEME_COLOR_DEFAULT.
		Object color = ReflectUtils.invokeMethod("com.letv.leui.util.LeThemeUtils", "getThemeColor",
				new Class<?>[]{},
				new Object[]{});
		if (color != null && color instanceof Integer) {
			return Integer.parseInt(color.toString());
		}
		return THEME_COLOR_DEFAULT;
	}
}
