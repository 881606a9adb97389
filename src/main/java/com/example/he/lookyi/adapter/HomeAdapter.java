/*
 * Renders the home screen as a ListView of mixed rows, where each item carries its own item type.
 * getItemViewType reports that type and getViewTypeCount allows nine, so the list recycles a view
 * only into a row of the same type, which lets getView cast the tag of convertView to the holder
 * for that type. For each type, getView inflates the layout and creates its holder once, then
 * passes the item to the holder's refresh method on every bind. setActivity should be called
 * before rows are drawn, since several holders receive the activity.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.viewholder.BarOneShowHolder;
import com.example.he.lookyi.viewholder.BarTwoShowHolder;
import com.example.he.lookyi.viewholder.LivePeopleShowHolder;
import com.example.he.lookyi.viewholder.MealShowHolder;
import com.example.he.lookyi.viewholder.NewPeopleShowHolder;
import com.example.he.lookyi.viewholder.PerformerShowHolder;
import com.example.he.lookyi.viewholder.TuiJianShowHolder;

import java.util.List;

public class HomeAdapter extends LookYiBaseAdapter{

    private Activity activity;

    /**
     * These values must equal the values returned by each item's type; getView switches on them,
     * and getViewTypeCount is sized to hold 0 to 8.
     */
    private static final int KANKANTOP = 0 ;
    private static final int KANKANLIST = 1 ;
    private static final int NEWPEOPLE = 2 ;
    private static final int LIVEPEOPLE = 3 ;
    private static final int PERFORMER = 4 ;
    private static final int BARONE = 5 ;
    private static final int BARTWO = 6 ;
    private static final int TUIJIAN = 7 ;
    private static final int ORGANIZATION = 8 ;


    public HomeAdapter(List mList) {
        super(mList);
    }

    public void setActivity(Activity activity){
        this.activity = activity ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element of mList must be a MuilteDateBean, or this cast throws.
        MuilteDateBean homeItem = (MuilteDateBean) mList.get(position) ;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext()) ;
        int type = homeItem.getItemType().getValue() ;
        // A type value outside 0 to 8 matches no case, so convertView is returned unchanged, which
        // is null when nothing was recycled.
        switch (type){
            case KANKANTOP :
                MealShowHolder mealShowHolder ;
                // The holder is built only for a new view, because recycling keeps views within
                // one type, so the tag of a recycled view here is a MealShowHolder.
                if (convertView == null){
                    convertView = inflater.inflate(R.layout.home_kankan_top_layout,null) ;
                    mealShowHolder = new MealShowHolder(activity,convertView) ;
                    convertView.setTag(mealShowHolder);
                }else {
                    mealShowHolder = (MealShowHolder) convertView.getTag() ;
                }
                // The top row rebuilds its pager from the item on each bind.
                mealShowHolder.setViewPager(homeItem); ;
                break ;
                // Nothing is inflated or bound for this type; an empty view is returned when no
                // recycled view is passed in.
                case KANKANLIST:
                    if (convertView == null){
                        convertView = new View(parent.getContext()) ;
                    }
                    break;
            case NEWPEOPLE:
                NewPeopleShowHolder newPeopleShowHolder ;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.home_newpeople_layout,null);
                    newPeopleShowHolder = new NewPeopleShowHolder(convertView) ;
                    convertView.setTag(newPeopleShowHolder);
                }else {
                    newPeopleShowHolder = (NewPeopleShowHolder) convertView.getTag() ;
                }
                newPeopleShowHolder.refreshUI(activity,homeItem) ;
                break;
            case   LIVEPEOPLE:
                final LivePeopleShowHolder livePeopleShowHolder ;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.home_livepeople_layout,null) ;
                    livePeopleShowHolder = new LivePeopleShowHolder(convertView) ;
                    convertView.setTag(livePeopleShowHolder);
                }else {
                    livePeopleShowHolder = (LivePeopleShowHolder) convertView.getTag() ;
                }
                livePeopleShowHolder.refreshUI(activity,homeItem) ;
                break;
            case PERFORMER:
                PerformerShowHolder performerShowHolder ;
                if (convertView == null){
                    convertView = inflater.inflate(R.layout.home_performer_layout,null) ;
                    performerShowHolder = new PerformerShowHolder(convertView) ;
                    convertView.setTag(performerShowHolder);
                }else {
                    performerShowHolder = (PerformerShowHolder) convertView.getTag() ;
                }
                performerShowHolder.refreshUI(activity,homeItem);
                break;
                // Bar rows get the bar content passed separately alongside the item, and their
                // holders take no activity.
                case BARONE:
                    BarOneShowHolder barOneShowHolder ;
                    if (convertView == null){
                        convertView = inflater.inflate(R.layout.home_item_bar_layout,null) ;
                        barOneShowHolder = new BarOneShowHolder(convertView) ;
                        convertView.setTag(barOneShowHolder);
                    }else {
                        barOneShowHolder = (BarOneShowHolder) convertView.getTag() ;
                    }
                    barOneShowHolder.refreshUI(homeItem,homeItem.getBarcontent()) ;
                    break ;
                case BARTWO:
                    BarTwoShowHolder barTwoShowHolder ;
                    if (convertView == null){
                        convertView = inflater.inflate(R.layout.home_item_bar_two_layout,null) ;
                        barTwoShowHolder = new BarTwoShowHolder(convertView) ;
                        convertView.setTag(barTwoShowHolder);
                    }else {
                        barTwoShowHolder= (BarTwoShowHolder) convertView.getTag() ;
                    }
                    barTwoShowHolder.refreshUI(homeItem) ;
                    break;
                case TUIJIAN:
                    TuiJianShowHolder tuiJianShowHolder ;
                    if (convertView ==null){
                        convertView = inflater.inflate(R.layout.home_horizont_layout,null) ;
                        tuiJianShowHolder = new TuiJianShowHolder(activity,convertView) ;
                        convertView.setTag(tuiJianShowHolder);
                    }else {
                        tuiJianShowHolder = (TuiJianShowHolder) convertView.getTag() ;
                    }
                    tuiJianShowHolder.refreshUI(homeItem);
                    break;
                    // Like the list type, this type gets a blank view with nothing bound.
                    case ORGANIZATION:
                        if (convertView == null){
                            convertView = new View(parent.getContext()) ;
                        }
                        break;

        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the parent's type when the list is null or the position is past its end;
        // otherwise it uses the item's own type value.
        return mList != null && position < mList.size()? ((MuilteDateBean)mList.get(position)).getItemType().getValue() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // The count must stay above the largest type value, because the list expects types in the
        // range 0 to count minus one; nine covers 0 to 8.
        return 9;
    }
}
