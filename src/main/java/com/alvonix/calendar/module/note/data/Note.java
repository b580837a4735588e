/*
 * Holds one note's row data in mutable fields and carries it between the database layer and other
 * Android components. A note is built either from the current row of a database cursor, reading
 * each column by name, or from a Parcel produced by writeToParcel. The parcel constructor and
 * writeToParcel must handle the same fields in the same order. Flags such as lunar date, time
 * display and comprehend display are stored as ints and exposed as booleans that are true only for
 * 1. Stationery and background music objects are attached through setters only.
 */
package com.alvonix.calendar.module.note.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/*
 * Note entity. @Keep keeps the class from being renamed or stripped by ProGuard.
 */
@Keep
public class Note implements Parcelable {

    /**
     * Sole key used by equals, so two notes with the same id compare equal whatever their other
     * fields hold.
     */
    private int id;
    private String note;
    private String notebookName;
    private long notebookId;
    private long addTime;
    private long modifyTime;
    private String lastUseStationery;
    private int defaultNote;
    private int encrypt;
    private int meetingId;
    private String imageSrcs;
    private String noteTag;
    private int imageCount;
    private int type = 1; // 便签里默认是1
    private int isLunar; // 是否是阴历:0：阳历; 1：为阴历
    private long noteTime; // 便签日期

    private int showTime; // 0:不显示时间，1：显示时间
    private long musicId; // 音乐ID
		private String musicOnlineId;
    private String comprehendStr; // 文息体
    private int showComprehend; // 0:不显示，1：显示
    private long stickieTime;
    private String uid;
    private String uuid;
    private int status; // 状态值
    private long updateTime; // 更新时间

    /**
     * Attached only through setStationery; neither the cursor nor the parcel constructor fills it,
     * so it is null after either one.
     */
    private Stationery stationery;
    private BgMusic bgMusic;

    public Note() {
    }

    /**
     * Builds a note from editor values, turning each boolean into a 0/1 flag. For example,
     * isLunar=true stores 1, so isLunar() later returns true; every field not set here keeps its
     * default, including type 1.
     */
    public Note(int Id, String noteText, String stationeryid, boolean isLunar,
            long timeinmillis, boolean showTime) {
        this.id = Id;
        this.note = noteText;
        this.lastUseStationery = stationeryid;
        this.isLunar = isLunar ? 1 : 0;
        this.noteTime = timeinmillis;
        this.showTime = showTime ? 1 : 0;
    }

    // Construct a note from a cursor.
    public Note(Cursor cursor) {
        // Each value is looked up by column name on the row the cursor currently points at, so
        // column order in the query does not matter; type is not read here and stays 1.
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.note = cursor.getString(cursor
                .getColumnIndex("note"));
        this.addTime = cursor.getLong(cursor
                .getColumnIndex("added_time"));
        this.modifyTime = cursor.getLong(cursor
                .getColumnIndex("modified_time"));
        this.stickieTime = cursor.getLong(cursor
                .getColumnIndex("stickie_time"));
        this.defaultNote = cursor.getInt(cursor
                .getColumnIndex("default_note"));
        this.meetingId = cursor.getInt(cursor
                .getColumnIndex("meeting_id"));
        this.encrypt = cursor.getInt(cursor
                .getColumnIndex("encrypt"));
        this.notebookName = cursor.getString(cursor
                .getColumnIndex("notebook_name"));
        // notebook_id here, and music_id below, are read with getInt and widened into long fields.
        this.notebookId = cursor.getInt(cursor
                .getColumnIndex("notebook_id"));
        this.imageSrcs = cursor.getString(cursor
                .getColumnIndex("image_srcs"));
        this.imageCount = cursor.getInt(cursor
                .getColumnIndex("image_count"));
        this.lastUseStationery = cursor.getString(cursor
                .getColumnIndex("last_use_stationery"));
        this.noteTag = cursor.getString(cursor
                .getColumnIndex("note_tag"));
        this.isLunar = cursor.getInt(cursor
                .getColumnIndex("is_lunar"));
        this.noteTime = cursor.getLong(cursor
                .getColumnIndex("note_time"));
        this.showTime = cursor.getInt(cursor
                .getColumnIndex("show_time"));
        this.musicId = cursor.getInt(cursor
                .getColumnIndex("music_id"));
        this.comprehendStr = cursor.getString(cursor
                .getColumnIndex("comprehend"));
        this.showComprehend = cursor.getInt(cursor
                .getColumnIndex("show_comprehend"));
        this.uid = cursor.getString(cursor
                .getColumnIndex("uid"));
        this.uuid = cursor.getString(cursor
                .getColumnIndex("uuid"));
        this.updateTime = cursor.getLong(cursor
                .getColumnIndex("updatetime"));
        this.status = cursor.getInt(cursor
                .getColumnIndex("status"));
				this.musicOnlineId = cursor.getString(cursor
												.getColumnIndex("music_online_id"));
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, and reordering either side
     * shifts every later value onto the wrong field. Fields not written there (defaultNote,
     * meetingId, noteTag, type, uid, uuid, status, updateTime, musicOnlineId, stationery, bgMusic)
     * keep their defaults in the copy, so type comes back as 1 and the rest as zero or null.
     */
    private Note(Parcel in) {
        id = in.readInt();
        note = in.readString();
        notebookName = in.readString();
        notebookId = in.readLong();
        addTime = in.readLong();
        modifyTime = in.readLong();
        lastUseStationery = in.readString();
        stickieTime = in.readLong();
        imageCount = in.readInt();
        imageSrcs = in.readString();
        isLunar = in.readInt();
        noteTime = in.readLong();
        showTime = in.readInt();
        musicId = in.readLong();
        comprehendStr = in.readString();
        showComprehend = in.readInt();
        encrypt = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field to rebuild notes and
     * arrays of notes; it is the only way outside code reaches the private Parcel constructor.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    public Stationery getStationery() {
        return stationery;
    }

    public void setStationery(Stationery stationery) {
        this.stationery = stationery;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * True only for the stored value 1, so a value such as 2 passed to setShowTime reads as false.
     */
    public boolean showTime() {
        return this.showTime == 1;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    /**
     * Same rule as showTime(): only 1 counts as lunar, and any other int given to setLunar reads
     * as a solar date.
     */
    public boolean isLunar() {
        return this.isLunar == 1;
    }

    public void setLunar(int isLunar) {
        this.isLunar = isLunar;
    }

    public long getNoteTime() {
        return this.noteTime;
    }

    public void setNoteTime(long noteTime) {
        this.noteTime = noteTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNotebookName() {
        return notebookName;
    }

    public void setNotebookName(String notebookName) {
        this.notebookName = notebookName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getNotebookId() {
        return notebookId;
    }

    public void setNotebookId(long notebookId) {
        this.notebookId = notebookId;
    }

    public int getDefaultNote() {
        return defaultNote;
    }

    public void setDefaultNote(int defaultNote) {
        this.defaultNote = defaultNote;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getLastUseStationery() {
        return lastUseStationery;
    }

    public void setLastUseStationery(String lastUseStationery) {
        this.lastUseStationery = lastUseStationery;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageSrcs() {
        return imageSrcs;
    }

    public void setImageSrcs(String imageSrcs) {
        this.imageSrcs = imageSrcs;
    }

    public long getStickieTime() {
        return stickieTime;
    }

    public void setStickieTime(long stickieTime) {
        this.stickieTime = stickieTime;
    }

    public String getNoteTag() {
        return noteTag;
    }

    public void setNoteTag(String noteTag) {
        this.noteTag = noteTag;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

		public String getMusicOnlineId() {
						return musicOnlineId;
		}

		public void setMusicOnlineId(String musicOnlineId) {
						this.musicOnlineId = musicOnlineId;
		}

		/**
		 * Null unless setBgMusic was called, since neither the cursor nor the parcel constructor
		 * sets it.
		 */
		public BgMusic getBgMusic() {
        return bgMusic;
    }

    public void setBgMusic(BgMusic bgMusic) {
        this.bgMusic = bgMusic;
    }

    public void setComprehend(String comprehend) {
        this.comprehendStr = comprehend;
    }

    public String getComprehend() {
        return this.comprehendStr;
    }

    public void setShowComprehend(int showComprehend) {
        this.showComprehend = showComprehend;
    }

    /**
     * True only when the flag is exactly 1, matching the 0/1 convention noted on the field.
     */
    public boolean showComprehend() {
        return this.showComprehend == 1;
    }
    
    public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// Two notes are equal when their ids match.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Note)) return false;
		Note n = (Note) o;
		// Only id is compared, so an edited copy with new text still equals the original, for
		// example in List.contains or List.remove. Two unsaved notes that both still have the
		// default id 0 also count as equal.
		return id == n.getId();
	}

	@Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that Note(Parcel) reads back. A new field
        // must be added at the same position on both sides, or every value after it lands on the
        // wrong field.
        dest.writeInt(id);
        dest.writeString(note);
        dest.writeString(notebookName);
        dest.writeLong(notebookId);
        dest.writeLong(addTime);
        dest.writeLong(modifyTime);
        dest.writeString(lastUseStationery);
        dest.writeLong(stickieTime);
        dest.writeInt(imageCount);
        dest.writeString(imageSrcs);
        dest.writeInt(isLunar);
        dest.writeLong(noteTime);
        dest.writeInt(showTime);
        dest.writeLong(musicId);
        dest.writeString(comprehendStr);
        dest.writeInt(showComprehend);
        dest.writeInt(encrypt);
    }
}
