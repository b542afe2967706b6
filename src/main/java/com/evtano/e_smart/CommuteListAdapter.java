/*
 * Lists stored commutes newest first by start timestamp. Each row shows the commute's start date
 * and time, distance, duration and power used, and the selected row gets its own colour.
 * reloadCommutes runs the query on construction and whenever it is called again, copying the
 * results into the adapter's own item list. getView remembers which view currently shows row 0, so
 * updateFirstCommute can redraw the newest commute in place without reloading the list.
 */
package com.evtano.e_smart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtano.e_smart.RealmModels.Commute;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;

public class CommuteListAdapter extends ArrayAdapter<Commute> {
    Context mContext;
    Realm mRealm;
    RealmResults<Commute> mCommutes;
    View mFirstCommuteView;
    Commute mFirstCommute;
    /**
     * Row set by selectView; getView gives it the primary colour and every other row the dark one.
     */
    Integer mSelectedPosition;

    public CommuteListAdapter(Context context) {
        // -1 is passed as the resource id because getView inflates its own row layout.
        super(context,-1);
        mContext = context;
        mRealm = Realm.getDefaultInstance();
        reloadCommutes();
    }

    @Override
    @NonNull
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.commute_list_item, parent, false);
        }
        Commute commute = getItem(position);
        if (commute != null) {
            convertView(view, commute);
        }
        // Caches the current view and commute for row 0; updateFirstCommute redraws only these.
        // Once row 0's view is recycled for another row, it is no longer row 0's.
        if (position == 0) {
            mFirstCommuteView = view;
            mFirstCommute = commute;
        } else if (view == mFirstCommuteView) {
            mFirstCommuteView = null;
            mFirstCommute = null;
        }

        if (position == mSelectedPosition) {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        }
        return view;
    }

    /**
     * Stores the position and redraws the list so the highlight moves, then returns the commute at
     * that position.
     */
    public Commute selectView(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
        return getItem(position);
    }

    public View getFirstView() {
        return mFirstCommuteView;
    }

    /**
     * Distance and power used are divided by 1000 and shown to one decimal, so 12345 becomes
     * "12.3". Duration is split from milliseconds: 5,430,000 ms is 5430 s, giving 1 hour and 1830
     * s / 60 = 30 minutes.
     */
    private void convertView(View view, Commute commute) {
        String date = DateFormat.getDateInstance(DateFormat.SHORT).format(commute.getStartTimestamp());
        String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(commute.getStartTimestamp());
        ((TextView) view.findViewById(R.id.commute_name)).setText(date + " " + time);

        ((TextView)view.findViewById(R.id.commute_distance)).setText(String.format("%.1f", commute.getDistance() / 1000.0));
        ((TextView)view.findViewById(R.id.commute_duration_hours))
                .setText(((Long) (commute.getDuration() / 1000 / 3600)).toString());
        ((TextView)view.findViewById(R.id.commute_duration_minutes))
                .setText(((Long) (commute.getDuration() / 1000 % 3600 / 60)).toString());
        ((TextView)view.findViewById(R.id.power_used)).setText(String.format("%.1f", commute.getPowerUsed() / 1000.0));

        view.setTag(commute.getStartTimestamp());
    }

    public void reloadCommutes() {
        // Descending order puts the newest commute at position 0, which the fragment opens on and
        // the live updates redraw.
        mCommutes = mRealm.where(Commute.class).findAllSorted("start_timestamp", Sort.DESCENDING);
        clear();
        // The row-0 cache refers to the previous load, so it is dropped until getView draws row 0
        // again.
        mFirstCommute = null;
        mFirstCommuteView = null;
        addAll(mCommutes);
    }

    public void updateFirstCommute() {
        // Does nothing until row 0 has been drawn, or after its view has been reused for another
        // row.
        if (mFirstCommute != null) {
            convertView(mFirstCommuteView, mFirstCommute);
        }
    }
}
