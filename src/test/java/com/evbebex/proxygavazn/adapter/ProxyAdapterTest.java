/*
 * Checks how ProxyAdapter binds a single proxy row. The row helper builds a Proxy whose date lies
 * a given age in the past, formatted in UTC, and binds it through a fresh view holder. The tests
 * then read the flag drawable, the text fields and the status colour from the bound row.
 */
package com.evbebex.proxygavazn.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.model.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProxyAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The zone in force before any test is put back afterwards, because one test changes the JVM
     * default zone and would otherwise affect later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTheZone() {
        TimeZone.setDefault(zone);
    }

    private View row(String country, String status, long age) {
        Proxy proxy = new Proxy();
        proxy.setServer("p1.example");
        proxy.setPort("8443");
        proxy.setCountry(country);
        proxy.setStatus(status);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The date string carries no zone, so the adapter must read it as UTC for the age to come
        // out right.
        proxy.setDate(utc.format(new Date(new Date().getTime() - age)));
        ArrayList<Proxy> proxies = new ArrayList<>();
        proxies.add(proxy);
        ProxyAdapter adapter = new ProxyAdapter(proxies, context, null);
        ProxyAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private int flag(String country) {
        // getCreatedFromResId gives the resource id the ImageView's drawable was loaded from, so
        // the flag can be compared with R.drawable constants.
        return shadowOf(((ImageView) row(country, "online", 0).findViewById(R.id.img_country)).getDrawable()).getCreatedFromResId();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theFlagFollowsTheCountryNameAndUnknownOnesGetThePirateFlag() {
        assertEquals(R.drawable.flag_russia, flag("russian federation"));
        assertEquals(R.drawable.flag_united_states, flag("united states"));
        assertEquals(R.drawable.flag_united_kingdom, flag("united kingdom"));
        assertEquals(R.drawable.flag_netherlands, flag("netherlands"));
        assertEquals(R.drawable.flag_pirate, flag("Germany"));
    }

    @Test
    public void digitsArePersianOnlyOnlineIsGreenAndTheUtcAgeHasItsLargestUnit() {
        // Tehran is UTC+3:30, so reading the UTC date as local time would put the age off by three
        // and a half hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        // The row is 3 h 1 min old with an upper-case status: the green colour shows the status
        // match ignores case, and the age shows only whole hours, 3.
        View row = row("italy", "ONLINE", (3 * 60 + 1) * 60 * 1000L);
        assertEquals("p۱.example", text(row, R.id.txt_server));
        assertEquals("۸۴۴۳", text(row, R.id.port_number));
        assertEquals(Color.parseColor("#009688"), ((TextView) row.findViewById(R.id.connection_status)).getCurrentTextColor());
        assertEquals("۳ ساعت قبل ", text(row, R.id.duration_time));

        // The row is 2 days 5 hours old and offline: the age drops to whole days, 2, and the
        // status takes the orange colour.
        row = row("italy", "offline", (2 * 24 + 5) * 60 * 60 * 1000L);
        assertEquals(Color.parseColor("#FF5722"), ((TextView) row.findViewById(R.id.connection_status)).getCurrentTextColor());
        assertEquals("۲ روز قبل ", text(row, R.id.duration_time));
    }
}
