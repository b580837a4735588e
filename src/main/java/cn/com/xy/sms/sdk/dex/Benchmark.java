/*
 * Collects per-name timings in nanoseconds and renders them as a tab-separated table in
 * milliseconds. initBenchmark(true) must run first, because it creates the shared map; while the
 * flag is off, reset and tick do nothing. A caller brackets a timed section with reset(name),
 * which counts a call and stamps its start, and tick(name), which adds the elapsed time to the
 * total, first, min and max. Rows keep first-use order because the map is a LinkedHashMap.
 */
package cn.com.xy.sms.sdk.dex;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Benchmark {
	public static boolean benchmark = false;
	/**
	 * Stays null until initBenchmark runs with the flag on; getBenchmarker() and summaryMap()
	 * return it as it is, null included.
	 */
	static private Map<String, long[]> timings = null;

	public static Map<String, long[]> getBenchmarker() {
		return timings;
	}

	private static long[] getBenchmarker(String name) {
		long[] values = timings.get(name);
		// Double-checked lookup: the first get is unsynchronized, and the second get, under the
		// lock, stops two threads from both inserting an array for the same name.
		if (values == null) {
			synchronized (timings) {
				values = timings.get(name);
				if (values == null) {
					// count, created, last start, total, first, min, max (nanoseconds)
					values = new long[]{0L, System.nanoTime(), 0L, 0L, -1L, Long.MAX_VALUE, -1L};
					timings.put(name, values);
				}
			}
		}

		return values;
	}

	private static void initBenchmark() {
		if (benchmark) {
			timings = new LinkedHashMap();
		}

	}

	public static void initBenchmark(boolean enabled) {
		benchmark = enabled;
		initBenchmark();
	}

	public static void reset(String name) {
		if (benchmark) {
			long[] values = getBenchmarker(name);
			// The count grows here, not in tick, so a reset with no matching tick still counts
			// toward the average.
			++values[0];
			values[2] = System.nanoTime();
		}
	}

	public static Map<String, long[]> summaryMap() {
		return timings;
	}

	public static void tick(String name) {
		if (benchmark) {
			long[] values = getBenchmarker(name);
			long elapsed = System.nanoTime() - values[2];
			values[3] += elapsed;
			// -1 means no sample yet, so only the first tick sets the first time; min starts at
			// Long.MAX_VALUE, so any sample lowers it.
			if (values[4] == -1L) {
				values[4] = elapsed;
			}

			if (elapsed < values[5]) {
				values[5] = elapsed;
			}

			if (elapsed > values[6]) {
				values[6] = elapsed;
			}
		}
	}

	public static String toBenchmark() {
		String result = "";
		if (timings == null) {
			result = "";
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append("method\ttotalTime(ms)\texecutedNums\tfirstTime\tminTime\tmaxTime\tavgTime\n");
			Iterator iterator = timings.entrySet().iterator();

			while (iterator.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
				long[] values = (long[]) entry.getValue();
				builder.append((String) entry.getKey()).append("\t");
				builder.append((float) values[3] / 1000000.0F).append("\t");
				builder.append(values[0]).append("\t");
				if (values.length > 4) {
					builder.append((float) values[4] / 1000000.0F).append("\t");
					builder.append((float) values[5] / 1000000.0F).append("\t");
					builder.append((float) values[6] / 1000000.0F).append("\t");
					// The average is total divided by count; for example, a total of 6,000,000 ns
					// over 3 calls gives 2.0 ms.
					builder.append((float) values[3] / (float) values[0] / 1000000.0F);
				}

				builder.append("\n");
			}

			result = builder.toString();
		}

		return result;
	}
}
