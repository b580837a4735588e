/*
 * Keeps the user's saved city weather entries in memory and mirrored in the LitePal database,
 * where each row stores a location key and the entry serialised to JSON with Gson. The singleton
 * loads all rows on construction, removes duplicate location keys from both lists (deleting
 * duplicate rows), and sorts the entries by their sort field. saveWeather, removeWeather and
 * updateLocation change an in-memory entry and its matching row together. Rows and entries are
 * matched only by the province_city_county key. It also persists the selected page index in
 * SharedPrefs and holds flags and a listener that callers set and read. The isSame helpers compare
 * place names while ignoring suffix texts taken from string resources.
 */
package com.alvonix.calendar.module.calendar.weather.location;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.module.calendar.weather.data.WeatherDBInfo;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

public class WeatherDataManager {

    private static WeatherDataManager instance;
    /**
     * Entries ordered by sort ascending; when a located entry exists it has sort 0 and sits at
     * index 0.
     */
    private List<WeatherDetailDTO> weatherList;
    /**
     * Database rows backing weatherList, matched to entries by location key rather than by
     * position.
     */
    private List<WeatherDBInfo> dbList;
    private Gson gson;

    private static final String KEY_CURRENT_INDEX = "key_weather_index";
    /**
     * Selected entry index, restored from SharedPrefs at construction and written back by
     * setCurrentIndex.
     */
    private int currentIndex;

    private WeatherListener listener;

    private boolean updating;
    private boolean loaded;

    private WeatherDataManager() {
        gson = new Gson();
        weatherList = new ArrayList<>();
        dbList = new ArrayList<>();
        currentIndex = SharedPrefs.getInt(KEY_CURRENT_INDEX, 0);

        // Reads the database on the constructing thread, so the first getInstance call performs
        // database I/O.
        loadData();
    }

    public static WeatherDataManager getInstance() {
        if (instance == null) {
            synchronized (WeatherDataManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new WeatherDataManager();
                }
            }
        }

        return instance;
    }

    private void loadData() {
        List<WeatherDBInfo> infoList = LitePal.findAll(WeatherDBInfo.class);
        if (infoList != null && infoList.size() > 0) {
            WeatherDetailDTO dto;
            for (WeatherDBInfo info : infoList) {
                // Rows whose JSON parses to null are left out of weatherList but stay in dbList,
                // so the two lists can differ in length.
                dto = toDetail(info);
                if (dto != null) {
                    weatherList.add(dto);
                }
            }
            dbList = infoList;
        }

        // Duplicates are removed before sorting, so for a repeated key the entry loaded first is
        // kept.
        removeDuplicates();
        sortList();
    }

    public void sortList() {
        if (weatherList.size() > 1) {
            Comparator comparator = new WeatherSortComparator();
            // Collections.sort is stable, so entries with equal sort values keep their current
            // relative order.
            Collections.sort(weatherList, comparator);
        }
    }

    class WeatherSortComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareSort((WeatherDetailDTO) o1, (WeatherDetailDTO) o2);
        }

        /**
         * Orders by sort ascending using comparisons instead of subtraction, so extreme values
         * cannot overflow; for example, sorts 0, 3, 1 come out as 0, 1, 3.
         */
        public int compareSort(WeatherDetailDTO obj1, WeatherDetailDTO obj2) {
            int s1 = obj1.sort, s2 = obj2.sort;
            return s1 > s2 ? 1 : (s1 < s2 ? -1 : 0);
        }
    }

    /**
     * Keeps the first occurrence of each location key in weatherList and in dbList, and deletes
     * the database rows of the dropped duplicates by id. Both passes are quadratic in list size.
     */
    public void removeDuplicates() {
        int size = getSize();
        if (size > 1) {
            int i, len;
            List<WeatherDetailDTO> tempList;
            // size is re-read after each outer step because removeAll shrinks the list. For
            // example, keys A, B, A, B: at i=0 the later A goes, leaving A, B, B; at i=1 the later
            // B goes, leaving A, B.
            for (i = 0; i < size; i++, size = getSize()) {
                WeatherDetailDTO dto1 = weatherList.get(i);
                tempList = new ArrayList<>();

                for (len = i + 1; len < size; len++) {
                    WeatherDetailDTO dto2 = weatherList.get(len);
                    if (TextUtils.equals(locationKey(dto1), locationKey(dto2))) {
                        tempList.add(dto2);
                    }
                }
                if (tempList.size() > 0) {
                    weatherList.removeAll(tempList);
                }
            }

            WeatherDBInfo info1, info2;
            List<WeatherDBInfo> tempDbList;
            // The database pass compares stored location strings directly and re-reads the list
            // size on every iteration.
            for (i = 0; i < dbList.size(); i++) {
                info1 = dbList.get(i);
                tempDbList = new ArrayList<>();
                for (len = i + 1; len < dbList.size(); len++) {
                    info2 = dbList.get(len);
                    if (TextUtils.equals(info1.getLocation(), info2.getLocation())) {
                        tempDbList.add(info2);
                    }
                }
                if (tempDbList.size() > 0) {
                    dbList.removeAll(tempDbList);
                    for (WeatherDBInfo info : tempDbList) {
                        // Deleting by id removes only the duplicate rows and leaves the kept row
                        // in place.
                        LitePal.delete(WeatherDBInfo.class, info.getId());
                    }
                }
            }
        }
    }

    /**
     * Renames the located entry at index 0 to a new place and rewrites its row in place, keeping
     * the row id. It does nothing unless the first entry is the located one.
     */
    public void updateLocation(String province, String city, String county) {
        if (getSize() < 1) return;
        WeatherDetailDTO detail = weatherList.get(0);
        if (detail.isLocation() && dbList.size() >= 1) {
            // The row is looked up with the old key before the fields change; after the
            // assignments below, the old key no longer matches the entry.
            WeatherDBInfo info = findDbInfo(toDbInfo(detail));
            detail.province = province;
            detail.city = city;
            detail.county = county;
            info.setLocation(locationKey(detail));
            info.setWeatherDetailDTOString(gson.toJson(detail));
            // Updates the row whose id matches instead of inserting a new one.
            info.saveOrUpdate("id = ?", String.valueOf(info.getId()));
        }
    }

    /**
     * Inserts or replaces by location key. A replacement keeps the stored sort and isLocation, so
     * the entry keeps its position. A new entry gets the last sort + 1 (1 in an empty list), or 0
     * if it is the located one, and the list is then resorted; for example, with sorts 0, 1, 2 a
     * new city gets 3.
     */
    public void saveWeather(WeatherDetailDTO detail) {
        // Entries whose province, city and county are all empty are ignored.
        if (isEmptyLocation(detail)) return;

        int index;
        if (containsWeather(detail)) {
            index = indexOfWeather(detail);
            WeatherDetailDTO stored = findWeather(detail);
            detail.sort = stored.sort;
            detail.isLocation = stored.isLocation;
            weatherList.set(index, detail);
            WeatherDBInfo newInfo = toDbInfo(detail);
            WeatherDBInfo storedInfo = findDbInfo(newInfo);
            // When no row carries this key, the row update is skipped and only the in-memory entry
            // changes.
            if (storedInfo != null) {
                storedInfo.setLocation(newInfo.getLocation());
                storedInfo.setWeatherDetailDTOString(newInfo.getWeatherDetailDTOString());
                storedInfo.saveOrUpdate("id = ?", String.valueOf(storedInfo.getId()));
            }

        } else {
            if (weatherList.size() > 0) {
                detail.sort = weatherList.get(weatherList.size() - 1).sort + 1;
            } else {
                detail.sort = 1;
            }

            if (detail.isLocation()) {
                detail.sort = 0;
            }

            weatherList.add(detail);
            sortList();
            WeatherDBInfo info = toDbInfo(detail);
            // save() inserts a new row and assigns info an id; info is then tracked in dbList so
            // later updates can find it.
            info.save();
            dbList.add(info);
        }
    }

    /**
     * Removes the first matching entry and row from the two lists, then deletes every database row
     * with that key, not just one.
     */
    public void removeWeather(WeatherDetailDTO detail) {
        if (detail != null) {
            WeatherDBInfo info = toDbInfo(detail);
            removeFromLists(info);

            LitePal.deleteAll(WeatherDBInfo.class, "location = ?", info.getLocation());
        }
    }

    private boolean isEmptyLocation(WeatherDetailDTO detail) {
        return detail != null && TextUtils.isEmpty(detail.province) && TextUtils.isEmpty(detail.city) && TextUtils.isEmpty(detail.county);
    }

    private WeatherDBInfo findDbInfo(WeatherDBInfo info) {
        WeatherDBInfo dbInfo = null;
        if (info != null) {
            for (WeatherDBInfo info1 : dbList) {
                if (TextUtils.equals(info.getLocation(), info1.getLocation())) {
                    dbInfo = info1;
                    break;
                }
            }
        }
        return dbInfo;
    }

    private boolean containsDbInfo(WeatherDBInfo info) {
        boolean contains = false;
        if (info != null) {
            for (WeatherDBInfo info1 : dbList) {
                if (TextUtils.equals(info.getLocation(), info1.getLocation())) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    public boolean containsWeather(WeatherDetailDTO detail) {
        boolean contains = false;
        if (detail != null) {
            for (WeatherDetailDTO dto : weatherList) {
                if (TextUtils.equals(locationKey(detail), locationKey(dto))) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    // 未找到时返回最后一个位置
    public int indexOfWeather(WeatherDetailDTO detail) {
        // The counter is incremented before each comparison, so a match at the first entry gives
        // 0, while an empty list or a null detail gives -1.
        int index = -1;
        if (detail != null) {
            for (WeatherDetailDTO dto : weatherList) {
                index++;
                if (TextUtils.equals(locationKey(detail), locationKey(dto))) {
                    break;
                }
            }
        }
        return index;
    }

    // 返回最后一个匹配项
    private WeatherDetailDTO findWeather(WeatherDetailDTO detail) {
        WeatherDetailDTO dto = null;
        if (detail != null) {
            for (WeatherDetailDTO d : weatherList) {
                if (TextUtils.equals(locationKey(detail), locationKey(d))) {
                    dto = d;
                }
            }
        }

        return dto;
    }

    private void removeFromLists(WeatherDBInfo info) {
        if (info != null) {
            WeatherDetailDTO dto = null;
            for (WeatherDetailDTO detail : weatherList) {
                if (TextUtils.equals(info.getLocation(), locationKey(detail))) {
                    dto = detail;
                    break;
                }
            }
            if (dto != null) {
                weatherList.remove(dto);
            }

            WeatherDBInfo info2 = null;
            for (WeatherDBInfo info1 : dbList) {
                if (TextUtils.equals(info.getLocation(), info1.getLocation())) {
                    info2 = info1;
                    break;
                }
            }

            if (info2 != null) {
                dbList.remove(info2);
            }
        }
    }

    /**
     * Identity key for an entry: province, city and county joined with underscores, so A, B, C
     * gives "A_B_C". Null parts become the text "null", and a null entry gives the empty string.
     */
    private String locationKey(WeatherDetailDTO detail) {
        return detail == null ? "" : detail.province + "_" + detail.city + "_" + detail.county;
    }

    /**
     * Returns the field itself, so changes made by the caller alter the manager's state.
     */
    public List<WeatherDetailDTO> getWeatherList() {
        return weatherList;
    }

    /**
     * Builds an unsaved row whose id is not yet assigned; callers use it for key lookups or save
     * it themselves.
     */
    public WeatherDBInfo toDbInfo(WeatherDetailDTO dto) {
        if (dto == null) return null;

        String weather = gson.toJson(dto);
        WeatherDBInfo info = new WeatherDBInfo();
        info.setLocation(locationKey(dto));
        info.setWeatherDetailDTOString(weather);

        return info;
    }

    public WeatherDetailDTO toDetail(WeatherDBInfo info) {
        if (info == null) return null;

        String json = info.getWeatherDetailDTOString();
        return gson.fromJson(json, WeatherDetailDTO.class);
    }

    public int getSize() {
        return (weatherList == null || weatherList.size() <= 0) ? 0 : weatherList.size();
    }

    /**
     * True when there are no entries or when the first entry is not a located one.
     */
    public boolean needsLocation() {
        boolean needs;
        if (weatherList.size() == 0) {
            needs = true;
        } else if (weatherList != null && weatherList.size() > 0) {
            WeatherDetailDTO detailDTO = weatherList.get(0);
            needs = !detailDTO.isLocation();
        } else {
            needs = false;
        }

        return needs;
    }

    public void setCurrentIndex(int index) {
        // The index is not checked against the list size.
        currentIndex = index;
        SharedPrefs.putIntNow(KEY_CURRENT_INDEX, currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public WeatherListener getListener() {
        return listener;
    }

    public void setListener(WeatherListener listener) {
        this.listener = listener;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Names match if they are equal, or if they are equal after the province and city resource
     * texts are removed from both. For example, with suffix text S, "XS" and "X" match. replaceAll
     * treats the resource text as a regular expression.
     */
    public static boolean isSameProvince(String province1, String province2) {
        boolean same = false;
        if (province1 != null && province2 != null) {
            if (province1.equals(province2)) {
                same = true;
            } else {
                String province = getString(R.string.tea_province);
                String city = getString(R.string.tea_city);
                String stripped1 = province1, stripped2 = province2;
                if (stripped1.contains(province)) {
                    stripped1 = stripped1.replaceAll(province, "");
                }
                if (stripped1.contains(city)) {
                    stripped1 = stripped1.replaceAll(city, "");
                }

                if (stripped2.contains(province)) {
                    stripped2 = stripped2.replaceAll(province, "");
                }

                if (stripped1.equals(stripped2.contains(city) ? stripped2.replaceAll(city, "") : stripped2)) {
                    same = true;
                }
            }
        }
        return same;
    }

    /**
     * Same approach as isSameProvince, stripping only the city resource text from both names.
     */
    public static boolean isSameCity(String city1, String city2) {
        boolean same = false;
        if (city1 != null && city2 != null) {
            if (city1.equals(city2)) {
                same = true;
            } else {
                String city = getString(R.string.tea_city);
                String stripped1 = city1, stripped2 = city2;
                if (stripped1.contains(city)) {
                    stripped1 = stripped1.replaceAll(city, "");
                }
                if (stripped1.equals(stripped2.contains(city) ? stripped2.replaceAll(city, "") : stripped2)) {
                    same = true;
                }
            }
        }
        return same;
    }

    /**
     * Same approach, stripping the county and district resource texts from both names.
     */
    public static boolean isSameCounty(String county1, String county2) {
        boolean same = false;
        if (county1 != null && county2 != null) {
            if (county1.equals(county2)) {
                same = true;
            } else {
                String country = getString(R.string.tea_country);
                String district = getString(R.string.tea_district);
                String stripped1 = county1, stripped2 = county2;

                if (stripped1.contains(country)) {
                    stripped1 = stripped1.replaceAll(country, "");
                }
                if (stripped1.contains(district)) {
                    stripped1 = stripped1.replaceAll(district, "");
                }

                if (stripped2.contains(country)) {
                    stripped2 = stripped2.replaceAll(country, "");
                }
                if (stripped1.equals(stripped2.contains(district) ? stripped2.replaceAll(district, "") : stripped2)) {
                    same = true;
                }
            }
        }
        return same;
    }

    private static String getString(int resId) {
        return App.instance.getString(resId);
    }

    public void destroy() {
        // Clears only the static reference; the next getInstance builds a new manager and reloads
        // from the database.
        instance = null;
    }

    public interface WeatherListener {

        void onItemMoved(int fromPosition, int toPosition);

        void onDataChanged();

        void onUpdateState(boolean updating);

        void onIndexChanged(int index);
    }
}
