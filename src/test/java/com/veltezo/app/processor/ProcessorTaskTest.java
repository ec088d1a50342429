package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.StandInApi;
import com.veltezo.app.model.entity.user.CountryTelListResponse;
import com.veltezo.app.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProcessorTaskTest {

    private static final long DAY = 24 * 3600 * 1000L;

    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInApi.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aFreshCacheIsServedAndAStaleOneGoesToTheServer() throws Exception {
        FileUtils.saveStringToCache(context, "country", "list", System.currentTimeMillis(),
                "{\"hotList\":[{\"name\":\"Cached\",\"intlCode\":\"999\"}],\"countrys\":[]}");
        assertEquals("Cached", loadCountries().hotList.get(0).name);

        FileUtils.saveStringToCache(context, "country", "list", System.currentTimeMillis() - 2 * DAY,
                "{\"hotList\":[{\"name\":\"Cached\",\"intlCode\":\"999\"}],\"countrys\":[]}");
        CountryTelListResponse fromServer = loadCountries();
        assertEquals("China", fromServer.hotList.get(0).name);
        assertEquals(10, fromServer.countrys.size());
        assertTrue(FileUtils.getStringCache("country", "list", context).getFile_content().contains("\"China\""));
    }

    /** Loads the list the way the picker does, from a day-long cache only when it is there. */
    private CountryTelListResponse loadCountries() throws Exception {
        final List<CountryTelListResponse> lists = new ArrayList<CountryTelListResponse>();
        CountryTelProcessor processor = new CountryTelProcessor(context);
        processor.registerListener(new CountryTelListener() {
            @Override
            public void getListSuccess(CountryTelListResponse list) {
                lists.add(list);
            }

            @Override
            public void getListFailed() {
            }
        });
        CountryTelListTask task = new CountryTelListTask(processor);
        task.enableFileCache("country", "list", DAY, true);
        task.executeWithCache(null);
        await(() -> lists.size() == 1);
        return lists.get(0);
    }
}
