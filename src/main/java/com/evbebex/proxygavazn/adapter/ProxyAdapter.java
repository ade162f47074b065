/*
 * Adapts a list of Proxy objects into card rows for a RecyclerView. Each bind fills a card with
 * the server, port, status, a flag chosen from the country text and the age of the proxy's date,
 * and it sets the card's margins so the final row gets a larger bottom margin. The taps on the use
 * button and on the share icon are passed to the onClickProxyItem listener. returnTime writes the
 * unit label into the shared timing field, and onBindViewHolder reads that field on the next line,
 * so those two steps must stay together and in that order.
 */
package com.evbebex.proxygavazn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.model.Proxy;
import com.evbebex.proxygavazn.util.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ProxyAdapter extends RecyclerView.Adapter<ProxyAdapter.MyViewHolder>{

    private ArrayList<Proxy> proxies;
    private Context context;
    /**
     * Unit label for the most recent returnTime result. It is only valid right after that call,
     * because every bind overwrites it.
     */
    private String timing = "";
    private onClickProxyItem listener;
    /**
     * Pixel sizes read once from dimension resources. getDimension returns a float, and the int
     * cast drops any fraction.
     */
    private int margin_card,margin_bottom_card;

    public interface onClickProxyItem{
        void onClikcProxy(Proxy proxy);
        void onClicShare(Proxy proxy);
    }

    public ProxyAdapter(ArrayList<Proxy> proxies,Context context,onClickProxyItem listener) {
        this.proxies = proxies;
        this.context = context;
        this.listener =listener;

        margin_card = (int) context.getResources().getDimension(R.dimen.margin_card_view);
        margin_bottom_card = (int) context.getResources().getDimension(R.dimen.margin_bottom_card_view);
    }

    /**
     * Parity of the list size, recomputed on every bind. Before the first bind it is false, and
     * isEven() returns it.
     */
    private boolean isEven = false;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proxy_row,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Integer division drops the remainder, so this tests parity: size 6 gives 6/2*2 = 6
        // (even), while size 5 gives 4, not 5 (odd).
        if (proxies.size() / 2 * 2 == proxies.size())
        {
            isEven = true;
        }else {
            isEven = false;
        }

        // Items in the last row get the larger bottom margin
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // With an even size the last two positions form the final row, for example positions 4 and
        // 5 of 6. With an odd size only the last position does, for example position 4 of 5.
        if (isEven)
        {
            if (position ==proxies.size() - 1 || position == proxies.size() - 2)
            {
                layoutParams.setMargins(margin_card,margin_card,margin_card,margin_bottom_card);
            }else {
                layoutParams.setMargins(margin_card,margin_card,margin_card,margin_card);
            }

        }else {

            if (position ==proxies.size() - 1)
            {
                layoutParams.setMargins(margin_card,margin_card,margin_card,margin_bottom_card);
            }else {
                layoutParams.setMargins(margin_card,margin_card,margin_card,margin_card);
            }
        }

        holder.card_proxy_row.setLayoutParams(layoutParams);

        holder.txt_server.setText(Utility.enToFa(proxies.get(position).getServer()));
        holder.port_number.setText(Utility.enToFa(proxies.get(position).getPort()));
        holder.connection_status.setText(proxies.get(position).getStatus());
        // The status is compared case-insensitively with "online" to choose between the two
        // colours, while the text itself is shown as received.
        holder.connection_status.setTextColor(Color.parseColor(proxies.get(position).getStatus().toLowerCase().equals("online") ?"#009688" : "#FF5722"));

        // The country string must not be null, since setFlags calls contains on it.
        setFlags(proxies.get(position).getCountry(),holder);

        // The server date is in UTC, without a zone suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        Date convertDate = null;
        try {
            convertDate = sdf.parse(proxies.get(position).getDate());
            // Both instants are whole-second UTC values in milliseconds, so their difference is
            // the age passed to returnTime, which also sets timing.
            long time = returnTime(returnUTCTime().getTime(),convertDate.getTime());
            // The number and the unit label go through Utility.enToFa together.
            holder.duration_time.setText(Utility.enToFa(time + " " + timing + " قبل "));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // New listeners replace the old ones on each bind, so a recycled holder reports the proxy
        // at the position of its latest bind. A null listener makes the tap do nothing.
        holder.btn_use_proxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                {
                    listener.onClikcProxy(proxies.get(position));
                }
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.onClicShare(proxies.get(position));
                }
            }
        });

    }


    /**
     * Looks up the row's child views once per inflated row, so later binds only set their
     * contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private CardView card_proxy_row;
        private ImageView img_country,imgShare;
        private TextView txt_server,port_number,connection_status,duration_time;
        private Button btn_use_proxy;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            card_proxy_row  = itemView.findViewById(R.id.card_proxy_row);
            img_country  = itemView.findViewById(R.id.img_country);
            txt_server  = itemView.findViewById(R.id.txt_server);
            port_number  = itemView.findViewById(R.id.port_number);
            duration_time  = itemView.findViewById(R.id.duration_time);
            connection_status  = itemView.findViewById(R.id.connection_status);
            btn_use_proxy  = itemView.findViewById(R.id.btn_use_proxy);
            imgShare  = itemView.findViewById(R.id.imgShare);


        }
    }

    /**
     * The substring checks run in order and the first match wins. They are case-sensitive, so a
     * country such as "united states" matches "states". When nothing matches, the pirate flag is
     * shown.
     */
    private void setFlags(String country,MyViewHolder holder)
    {
        if (country.contains("russian"))
        {
            holder.img_country.setImageResource(R.drawable.flag_russia);
        } else if (country.contains("brazil"))
        {
            holder.img_country.setImageResource(R.drawable.flag_brazil);
        }else if (country.contains("states")){
            holder.img_country.setImageResource(R.drawable.flag_united_states);
        }else if (country.contains("ukraine"))
        {
            holder.img_country.setImageResource(R.drawable.flag_ukraine);
        }else if (country.contains("india"))
        {
            holder.img_country.setImageResource(R.drawable.flag_india);
        }else if (country.contains("colombia")){
            holder.img_country.setImageResource(R.drawable.flag_colombia);
        }else if (country.contains("lebanon")){
            holder.img_country.setImageResource(R.drawable.flag_lebanon);
        }else if (country.contains("italy")){
            holder.img_country.setImageResource(R.drawable.flag_italy);
        }else if (country.contains("kingdom"))
        {
            holder.img_country.setImageResource(R.drawable.flag_united_kingdom);
        }else if (country.contains("czech"))
        {
            holder.img_country.setImageResource(R.drawable.flag_czech_republic);
        }else if (country.contains("france"))
        {
            holder.img_country.setImageResource(R.drawable.flag_france);
        }else if (country.contains("germany"))
        {
            holder.img_country.setImageResource(R.drawable.flag_germany);
        }else if (country.contains("lebanon"))
        {
            holder.img_country.setImageResource(R.drawable.flag_lebanon);
        }else if (country.contains("netherlands"))
        {
            holder.img_country.setImageResource(R.drawable.flag_netherlands);
        }
        else {
            holder.img_country.setImageResource(R.drawable.flag_pirate);
        }
    }

    /**
     * Returns the age in the largest non-zero unit only and sets timing to that unit's label. For
     * example, 90,061,000 ms is 1 day 1 h 1 min 1 s, so it returns 1 with the day label. With less
     * than one second it returns 0 with the second label. A future date gives a negative value.
     */
    private long returnTime(long diff,long convertDate)
    {
        diff = diff - convertDate;

        // Each part keeps only its remainder within the next larger unit, while days are not
        // wrapped. Example: 3,700,000 ms gives 3700 % 60 = 40 seconds, 61 % 60 = 1 minute, 1 hour
        // and 0 days, so the method returns 1 with the hour label.
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24 ;
        // 24*60*60*1000 = 86,400,000, which fits in an int before it divides the long.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffDays != 0)
        {
            timing = "روز";
            return diffDays;
        }else {
            if (diffHours != 0)
            {
                timing = "ساعت";
                return diffHours;
            }else {
                if (diffMinutes != 0)
                {
                    timing = "دقیقه";
                    return diffMinutes;
                }else {
                    if (diffSeconds != 0)
                    {
                        timing = "ثانیه";
                        return diffSeconds;
                    }
                }
            }
        }

        // Reached only when every part is zero, which means the difference is under 1000 ms in
        // either direction.
        timing = "ثانیه";
        return 0;
    }

    /**
     * Formatting and then re-parsing with the same UTC pattern drops the milliseconds from the
     * current time. This gives it the same whole-second precision as the parsed server date.
     */
    private Date returnUTCTime() throws ParseException {

        DateFormat dateFormatLocal = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss");
       dateFormatLocal.setTimeZone(TimeZone.getTimeZone("gmt"));
       return dateFormatLocal.parse( dateFormatLocal.format( new Date() ) );

    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor.
        return proxies.size();
    }

    /**
     * Reports the parity recorded by the most recent bind, not the current size of the list.
     */
    public boolean isEven()
    {
        return isEven;
    }
}
