/*
 * Runs search on each edit of the input. search drops the previous request and asks the service
 * for matching places on an io thread, then hands the reply to showResults on the main thread.
 * showResults keeps results and the adapter's rows in the same order, so a tapped row's position
 * picks its CityBean for addCity. addCity records the place with WeatherDataManager, selects it,
 * tells the manager's listener and ends the screen with RESULT_OK.
 */
package com.alvonix.calendar.module.calendar.weather.city;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds a city to the weather list: the typed name is searched on the weather service and the
 * place picked is saved; the screen then ends with RESULT_OK.
 */
public class CityAddActivity extends AppCompatActivity {

    /**
     * Parallel to the adapter's rows: entry i here is row i there. Both are cleared and filled
     * together in showResults.
     */
    private final List<SearchCity.CityBean> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The search in flight, if any. It is disposed before a new one starts and on destroy, so a
     * late reply for older text never replaces newer results.
     */
    private Disposable searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_add);
        findViewById(R.id.city_add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = findViewById(R.id.city_add_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addCity(results.get(position));
            }
        });
        EditText input = findViewById(R.id.city_add_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, so each typed character starts a new request; trimming
                // makes spaces alone count as empty.
                search(s.toString().trim());
            }
        });
    }

    private void search(String name) {
        if (searching != null) {
            searching.dispose();
        }
        if (TextUtils.isEmpty(name)) {
            // Empty text clears the list without sending a request.
            showResults(null);
            return;
        }
        searching = ApiClient.createLiveApi().getCityList(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchCity>() {
                    @Override
                    public void accept(SearchCity searchCity) throws Exception {
                        // getData may be null; showResults treats null as no results.
                        showResults(searchCity.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request empties the list rather than leaving results for older
                        // text.
                        showResults(null);
                    }
                });
    }

    private void showResults(List<SearchCity.CityBean> cities) {
        results.clear();
        adapter.clear();
        if (cities != null) {
            for (SearchCity.CityBean city : cities) {
                results.add(city);
                adapter.add(join(city.getProvince(), city.getCity(), city.getCounty()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins non-empty parts with single spaces, skipping any part already found in the text built
     * so far, even inside a longer part. For example, ("P", "P", "C") gives "P C", and null or
     * empty parts are skipped.
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && builder.indexOf(part) < 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private void addCity(SearchCity.CityBean city) {
        WeatherDetailDTO detail = new WeatherDetailDTO();
        detail.province = city.getProvince();
        detail.city = city.getCity();
        detail.county = city.getCounty();
        WeatherDataManager manager = WeatherDataManager.getInstance();
        // Only a place not yet in the list is saved; a duplicate is just selected.
        boolean added = !manager.containsWeather(detail);
        if (added) {
            manager.saveWeather(detail);
        }
        // Looked up after saving, so a new city gets its new position.
        manager.setCurrentIndex(manager.indexOfWeather(detail));
        if (manager.getListener() != null) {
            // A new city gets its page (which loads its weather); a saved one is shown.
            if (added) {
                manager.getListener().onUpdateState(false);
            } else {
                manager.getListener().onDataChanged();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the reply callback from touching the adapter after the screen is gone.
        if (searching != null) {
            searching.dispose();
        }
        super.onDestroy();
    }
}
