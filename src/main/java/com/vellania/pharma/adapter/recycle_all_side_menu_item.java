/*
 * Shows side menu entries as text rows, and a tap on a row opens the video_view screen for that
 * entry. The tap posts a sticky close_menu event on the default EventBus and shows a progress
 * dialog. 250 ms later it dismisses the dialog and replaces main_frame's content with video_view,
 * with the back stack kept. The fragment gets come_from set to main_screen plus the entry's fields
 * fld_0 to fld_7. The context must be an AppCompatActivity for the fragment manager cast.
 */
package com.vellania.pharma.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellania.pharma.R;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.itemData.itemData_get_all_side_menu_item;
import com.vellania.pharma.screen.main.video_view;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class recycle_all_side_menu_item extends RecyclerView.Adapter<recycle_all_side_menu_item.RecyclerviewHolder> {

    public static int positions_of_item;
    PopupWindow popupwindow;
    public Context context;
    /**
     * Held by reference, so the rows and taps reflect later changes to the caller's list once it
     * notifies this adapter.
     */
    private ArrayList<itemData_get_all_side_menu_item> itemData;

    public recycle_all_side_menu_item(Context context, ArrayList<itemData_get_all_side_menu_item> itemData) {
        this.context = context;
        this.itemData = itemData;

    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_row_layout_all_side_menu_item, parent, false);

        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(recycle_all_side_menu_item.RecyclerviewHolder holder, final int position)
    {


        // Only Get_Fld1 is displayed; the same value is also sent as fld_1 when the entry is
        // opened.
        holder.txt_side_item_description.setText(itemData.get(position).Get_Fld1());



        holder.main_constraint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {


                // Posted as sticky, so the event stays stored on the bus and a subscriber that
                // registers later still receives it.
                EventBus.getDefault().postSticky(new EventMessage("close_menu"));

                MyProgressDialog.show(context, R.string.Loading, R.string.app_name, "2");

                // A Handler built without a looper uses the current thread's looper; the tap runs
                // on the main thread, so the delayed block runs there too, 250 ms after the close
                // event is posted.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        MyProgressDialog.dismiss();

                        Fragment childFragment = new video_view();
                        // position is the index captured at bind time, read when the delayed block
                        // runs, so the list must still hold that entry 250 ms later.
                        FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                        // send data
                        Bundle bundle = new Bundle();
                        // Besides the eight fields, video_view receives come_from with the value
                        // main_screen.
                        bundle.putString("come_from", "main_screen");
                        bundle.putString("fld_0",itemData.get(position).Get_Fld0());
                        bundle.putString("fld_1", itemData.get(position).Get_Fld1());
                        bundle.putString("fld_2", itemData.get(position).Get_Fld2());
                        bundle.putString("fld_3", itemData.get(position).Get_Fld3());
                        bundle.putString("fld_4", itemData.get(position).Get_Fld4());
                        bundle.putString("fld_5", itemData.get(position).Get_Fld5());
                        bundle.putString("fld_6", itemData.get(position).Get_Fld6());
                        bundle.putString("fld_7", itemData.get(position).Get_Fld7());


                        childFragment.setArguments(bundle);
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.main_frame, childFragment);

                        // commitAllowingStateLoss avoids the IllegalStateException that commit
                        // throws if the activity saved its state during the 250 ms delay.
                        transaction.commitAllowingStateLoss();
                    }
                }, 250);

            }
        });

    }

    @Override
    public void onViewAttachedToWindow(recycle_all_side_menu_item.RecyclerviewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
    }


    @Override
    public int getItemCount()
    {
        return itemData.size();
    }

    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout main_constraint;
        TextView txt_side_item_description;


        public RecyclerviewHolder(View itemView) {
            super(itemView);


            main_constraint = itemView.findViewById(R.id.main_constraint);
            txt_side_item_description = itemView.findViewById(R.id.txt_side_item_description);

        }
    }




}
