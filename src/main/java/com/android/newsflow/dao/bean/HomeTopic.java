/*
 * A greenDAO entity that stores one topic response: an error number and message, a current time, a
 * total amount and a list of HomeTopicData. The nested converter packs the list into a single text
 * column by writing each item as Gson JSON followed by the separator. On read it splits that text
 * back into items, so a list survives a save and load as long as Gson can round-trip each item.
 */
package com.android.newsflow.dao.bean;

import com.google.gson.Gson;
import com.alvonix.topicpk.model.HomeTopicData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity
public class HomeTopic {
    @Id private Long id;

    public int errno;

    @Convert(converter = HomeTopicDataConverter.class, columnType = String.class)
    public List<HomeTopicData> data;

    public long current_time;

    public int total_amount;

    public String errmsg;

    /**
     * Maps each list to its stored text and back, keeping null as null in both directions.
     */
    public static class HomeTopicDataConverter implements PropertyConverter<List<HomeTopicData>, String>{
        @Override
        public List<HomeTopicData> convertToEntityProperty(String databaseValue) {
            List<HomeTopicData> result = null;
            if (databaseValue != null) {
                // String.split drops trailing empty pieces, so "A##split##B##split##" yields the
                // two pieces A and B. The empty check covers stored text with no items, since ""
                // splits into one empty piece.
                List<String> dataList = Arrays.asList(databaseValue.split("##split##"));
                result = new ArrayList<>();
                for (String item: dataList) {
                    if (!item.isEmpty()) {
                        result.add(new Gson().fromJson(item, HomeTopicData.class));
                    }
                }
            }
            return result;
        }

        @Override
        public String convertToDatabaseValue(List<HomeTopicData> entityProperty) {
            // A null list is stored as null; an empty list is stored as an empty string, which
            // reads back as an empty list.
            String result = null;
            if (entityProperty != null) {
                StringBuilder builder = new StringBuilder();
                for (HomeTopicData item: entityProperty) {
                    builder.append(new Gson().toJson(item));
                    builder.append("##split##");
                }
                result = builder.toString();
            }
            return result;
        }
    }

    /**
     * Sets every column, the id included, in one call. The no-argument constructor leaves id, data
     * and errmsg null and the numeric fields at zero.
     */
    public HomeTopic(Long id, int errno, List<HomeTopicData> data, long current_time, int total_amount, String errmsg) {
        this.id = id;
        this.errno = errno;
        this.data = data;
        this.current_time = current_time;
        this.total_amount = total_amount;
        this.errmsg = errmsg;
    }

    public HomeTopic() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getErrno() {
        return this.errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<HomeTopicData> getData() {
        return this.data;
    }

    public void setData(List<HomeTopicData> data) {
        this.data = data;
    }

    public long getCurrent_time() {
        return this.current_time;
    }

    public void setCurrent_time(int current_time) {
        this.current_time = current_time;
    }

    public int getTotal_amount() {
        return this.total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public String getErrmsg() {
        return this.errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * A long overload beside the int one above; both write the same field.
     */
    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }
}
