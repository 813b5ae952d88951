/*
 * Backs a list of coin packs, always starting with a built-in entry whose price is "0", so that
 * row shows the ad button instead of a buy button. setDatas appends further entries. Each entry is
 * a map with "title", "content", "priceTitle", "price" and, for paid entries, "productId". getView
 * binds entries using the usual view-holder reuse. It forwards taps to callback, either as
 * clickPurchase with the entry's productId or as clickAd.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseAdapter extends BaseAdapter {

    private List<Map> datas =new ArrayList<>();
    private LayoutInflater inflater;
    public PurchaseAdapterCallback callback;
    private Context context;

    public PurchaseAdapter(Context context){
        this.inflater= LayoutInflater.from(context);
        this.context=context;
        // The built-in entry has no productId, but its buy button is hidden, so a tap on it cannot
        // reach clickPurchase.
        Map data=new HashMap();
        data.put("title",context.getString(R.string._3_coins));
        data.put("content",context.getString(R.string.cost_1_poin_for_every_story_genreration_can_generate_3_times));
        data.put("priceTitle","");
        data.put("price","0");
        datas.add(data);
    }

    public void setDatas(List<Map> datas2){
        // Entries are appended after the built-in entry and after any from earlier calls, so
        // calling twice with the same list shows those packs twice.
        datas.addAll(datas2);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Child views are inflated and looked up only for a new row. A reused row gets its cached
        // holder from the tag.
        if(view == null){
            view=inflater.inflate(R.layout.cell_purchase,null);
            holder=new Holder();
            holder.icon=view.findViewById(R.id.icon);
            holder.title=view.findViewById(R.id.title);
            holder.subtitle=view.findViewById(R.id.subtitle);
            holder.buy=view.findViewById(R.id.buy);
            holder.ad=view.findViewById(R.id.ad);
            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }
        final Map data=datas.get(i);
        // The icon depends on position: row 0 is tiny, 1 small, 2 middle, and every later row
        // large.
        holder.icon.setImageResource(i==0?R.drawable.purchase_coin_tiny_icon:(i==1?R.drawable.purchase_coin_small_icon:(i==2?R.drawable.purchase_coin_middle_icon:R.drawable.purchase_coin_large_icon)));
        holder.title.setText((String)data.get("title"));
        holder.subtitle.setText((String)data.get("content"));
        holder.buy.setText((String)data.get("priceTitle"));
        // "price" must parse as a number. "0" or "0.00" shows the ad button and hides buy, and any
        // other value does the reverse; a missing or non-numeric price throws.
        if(Double.valueOf(Double.parseDouble((String)data.get("price")))==0){
            holder.buy.setVisibility(View.INVISIBLE);
            holder.ad.setVisibility(View.VISIBLE);
        }else{
            holder.buy.setVisibility(View.VISIBLE);
            holder.ad.setVisibility(View.INVISIBLE);
        }

        // Both listeners are reset on every call, so a reused row reports the entry it now shows.
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.clickPurchase((String)data.get("productId"));
            }
        });
        holder.ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.clickAd();
            }
        });
        return view;
    }

    class Holder{
        ImageView icon,ad;
        TextView subtitle,buy,title;
    }

    public interface PurchaseAdapterCallback{
        void clickPurchase(String productId);
        void clickAd();
    }
}
