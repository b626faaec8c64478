/*
 * Shows the coach-type ids the user has not yet picked, sorted into twelve icon grids, and lets
 * the user tick any number of them before adding them with the title bar button. initView inflates
 * the layout and caches each grid. initData then splits application.notSelectCoachTypeList into
 * one list per id prefix, gives each grid its own adapter and sends grid taps to that adapter's
 * chiceState. All adapters write into the single shared selectedList, so it holds picks from every
 * grid in tap order. The submit handler passes that list to saveSelectedIcons, which appends it to
 * the application list and to a preference string, and then the page is closed.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.bean.CoachTypeBean;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加更多图标
 */
public class AddMoreIconFragment extends BaseActivity implements View.OnClickListener {
    /**
     * The nine grids from here to studyGrid show three-character ids, one grid per leading digit
     * from 1 to 9. Each is found once in initView and given its adapter in initData.
     */
    private MyGridView foreignGrid;
    private MyGridView dialectGrid;
    private MyGridView sportGrid;
    private MyGridView instrumentsGrid;
    private MyGridView singGrid;
    private TextView singText;
    private MyGridView danceGrid;
    private MyGridView chessGrid;
    private MyGridView paintGrid;
    private MyGridView studyGrid;

    /**
     * These three grids show the ids of other lengths whose first two characters are 11, 12 and
     * 13, in that order.
     */
    private MyGridView cateGrid;
    private MyGridView shoppingGrid;
    private MyGridView helperGrid;

    /**
     * Each adapter is created in initData only when there is at least one id to show. If the
     * source list is null or empty, all twelve stay null and the grids get no adapter.
     */
    private ForeignAdpter foreignAdapter;
    private DialectAdpter dialectAdapter;
    private SportAdpter sportAdapter;
    private InstrumentsAdpter instrumentsAdapter;
    private SingAdpter singAdapter;
    private DanceAdpter danceAdapter;
    private ChessAdpter chessAdapter;
    private PaintAdpter paintAdapter;
    private StudyAdpter studyAdapter;

    private CateAdpter cateAdapter;
    private ShoppingAdpter shoppingAdapter;
    private HelperAdpter helperAdapter;

    /**
     * Written only in initData's empty case, where it carries the 暂无可选技能 message; otherwise its
     * text is left as inflated.
     */
    private TextView noticeText;

    /**
     * Filled once in initData from application.notSelectCoachTypeList. Each list must be
     * complete before its adapter is built, because the adapter sizes its check array from the
     * list at that moment.
     */
    ArrayList<String> foreignList = new ArrayList<String>();
    ArrayList<String> dialectList = new ArrayList<String>();
    ArrayList<String> sportList = new ArrayList<String>();
    ArrayList<String> instrumentsList = new ArrayList<String>();
    ArrayList<String> singList = new ArrayList<String>();
    ArrayList<String> danceList = new ArrayList<String>();
    ArrayList<String> chessList = new ArrayList<String>();
    ArrayList<String> paintList = new ArrayList<String>();
    ArrayList<String> studyList = new ArrayList<String>();
    ArrayList<String> cateList = new ArrayList<String>();
    ArrayList<String> shoppingList = new ArrayList<String>();
    ArrayList<String> helperList = new ArrayList<String>();

    // 已选择的图标id
    ArrayList<String> selectedList = new ArrayList<String>();

    /**
     * Supplies the icon and label for every id through coachTypeMap. It is created in initData and
     * released in onDestroy, and each adapter's getView reads it. So every id placed in the lists
     * needs an entry here holding both coach_type_icon_id and coach_type_desc.
     */
    private CoachTypeBean coachTypes;

    /**
     * Only inflates the layout and caches its views; the LayoutInflater argument is not used, and
     * View.inflate is called with this activity instead. initData writes to noticeText and sets
     * adapters on the grids found here, so this must run before it.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(this, R.layout.fragment_addmoreicon2, null);
        foreignGrid = (MyGridView) view
                .findViewById(R.id.apply_coach_grid_foreign);
        dialectGrid = (MyGridView) view
                .findViewById(R.id.apply_coach_grid_dialect);
        sportGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_sport);
        instrumentsGrid = (MyGridView) view
                .findViewById(R.id.apply_coach_grid_instruments);
        singGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_sing);
        singText = (TextView) view.findViewById(R.id.apply_coach_text_sing);
        danceGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_dance);
        chessGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_chess);
        paintGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_paint);
        studyGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_study);

        cateGrid = (MyGridView) view.findViewById(R.id.apply_coach_grid_cate);
        shoppingGrid = (MyGridView) view
                .findViewById(R.id.apply_coach_grid_shopping);
        helperGrid = (MyGridView) view
                .findViewById(R.id.apply_coach_grid_helper);

        noticeText = (TextView) view
                .findViewById(R.id.tv_notice_fragment_addmoreicon2);
        return view;
    }

    /**
     * Turns the shared not-selected list into per-grid lists, then builds the adapters and
     * listeners. The lists are filled in a single pass before any adapter is constructed. That
     * order matters because each adapter fixes the length of its check array when it is built.
     */
    @Override
    public void initData() {
        // A fresh bean for this screen. Nothing in initData reads it, but every adapter's getView
        // does.
        coachTypes = new CoachTypeBean();

        // The application-wide list is only read here; nothing in this screen changes it.
        List<String> list = application.notSelectCoachTypeList;
        // A null or empty source leaves every grid without an adapter and shows only the notice.
        if (list == null || list.size() <= 0) {
            noticeText.setText("暂无可选技能");
        } else {
            for (String str : list) {
                // Three-character ids are grouped by their first character. Example: "305" starts
                // with 3 and goes to sportList. A three-character id starting with any other
                // character, such as 0, matches no branch and is dropped.
                if (str.length() == 3) {
                    // The char is turned into a one-character String so it can be compared with
                    // the string literals below.
                    char id = str.charAt(0);
                    if ("1".equals(String.valueOf(id))) {
                        // For each prefix, the id ending in 00 is moved to the front and every
                        // other id keeps its arrival order. Example: arrivals "102", "100", "101"
                        // give foreignList ["100", "102", "101"]. "102" is appended, "100" is
                        // inserted at index 0 and "101" is appended after both.
                        if ("100".equals(str)) {
                            foreignList.add(0, str);
                        } else {
                            foreignList.add(str);
                        }
                    } else if ("2".equals(String.valueOf(id))) {
                        if ("200".equals(str)) {
                            dialectList.add(0, str);
                        } else {
                            dialectList.add(str);
                        }
                    } else if ("3".equals(String.valueOf(id))) {
                        if ("300".equals(str)) {
                            sportList.add(0, str);
                        } else {
                            sportList.add(str);
                        }
                    } else if ("4".equals(String.valueOf(id))) {
                        if ("400".equals(str)) {
                            instrumentsList.add(0, str);
                        } else {
                            instrumentsList.add(str);
                        }
                    } else if ("5".equals(String.valueOf(id))) {
                        if ("500".equals(str)) {
                            singList.add(0, str);
                        } else {
                            singList.add(str);
                        }
                    } else if ("6".equals(String.valueOf(id))) {
                        if ("600".equals(str)) {
                            danceList.add(0, str);
                        } else {
                            danceList.add(str);
                        }
                    } else if ("7".equals(String.valueOf(id))) {
                        if ("700".equals(str)) {
                            chessList.add(0, str);
                        } else {
                            chessList.add(str);
                        }
                    } else if ("8".equals(String.valueOf(id))) {
                        if ("800".equals(str)) {
                            paintList.add(0, str);
                        } else {
                            paintList.add(str);
                        }
                    } else if ("9".equals(String.valueOf(id))) {
                        if ("900".equals(str)) {
                            studyList.add(0, str);
                        } else {
                            studyList.add(str);
                        }
                    }
                } else {
                    // Ids of any length other than three are grouped by their first two
                    // characters. Example: "1203" starts with 12 and is appended to shoppingList,
                    // while "1200" is put at index 0 of it. Any prefix other than 11, 12 or 13
                    // matches nothing and the id is dropped.
                    String id = str.substring(0, 2);
                    if ("11".equals(id)) {
                        if ("1100".equals(str)) {
                            cateList.add(0, str);
                        } else {
                            cateList.add(str);
                        }
                    } else if ("12".equals(id)) {
                        if ("1200".equals(str)) {
                            shoppingList.add(0, str);
                        } else {
                            shoppingList.add(str);
                        }
                    } else if ("13".equals(id)) {
                        if ("1300".equals(str)) {
                            helperList.add(0, str);
                        } else {
                            helperList.add(str);
                        }
                    }
                }
            }

            // 外语
            foreignAdapter = new ForeignAdpter(this);
            // The adapter is built only after the sorting loop, so its check array matches the
            // final length of foreignList.
            foreignGrid.setAdapter(foreignAdapter);
            // The grid position is used directly as a foreignList index. This holds because the
            // adapter shows the list in order and reports each position as its item id.
            foreignGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    foreignAdapter.chiceState(position);
                }

            });

            // 方言
            dialectAdapter = new DialectAdpter(this);
            // As with the foreign grid, the listener passes only the position; the tick state and
            // the selectedList update both happen inside the adapter.
            dialectGrid.setAdapter(dialectAdapter);
            dialectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    dialectAdapter.chiceState(position);
                }

            });

            // 运动
            sportAdapter = new SportAdpter(this);
            sportGrid.setAdapter(sportAdapter);
            sportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    sportAdapter.chiceState(position);
                }

            });

            // 乐器
            instrumentsAdapter = new InstrumentsAdpter(this);
            instrumentsGrid.setAdapter(instrumentsAdapter);
            instrumentsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    instrumentsAdapter.chiceState(position);
                }

            });

            // 唱
            singAdapter = new SingAdpter(this);
            singGrid.setAdapter(singAdapter);
            singGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    singAdapter.chiceState(position);
                }

            });

            // 舞
            danceAdapter = new DanceAdpter(this);
            danceGrid.setAdapter(danceAdapter);
            danceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    danceAdapter.chiceState(position);
                }

            });

            // 棋
            chessAdapter = new ChessAdpter(this);
            chessGrid.setAdapter(chessAdapter);
            chessGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    chessAdapter.chiceState(position);
                }

            });

            // 绘画
            paintAdapter = new PaintAdpter(this);
            paintGrid.setAdapter(paintAdapter);
            paintGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    paintAdapter.chiceState(position);
                }

            });

            // 学习
            studyAdapter = new StudyAdpter(this);
            studyGrid.setAdapter(studyAdapter);
            studyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    studyAdapter.chiceState(position);
                }

            });

            // Wired the same way as the grids above; its adapter is built from cateList, the ids
            // starting with 11.
            cateAdapter = new CateAdpter(this);
            cateGrid.setAdapter(cateAdapter);
            cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    cateAdapter.chiceState(position);
                }

            });

            // 陪购
            shoppingAdapter = new ShoppingAdpter(this);
            shoppingGrid.setAdapter(shoppingAdapter);
            shoppingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    shoppingAdapter.chiceState(position);
                }

            });

            // 陪送陪护
            helperAdapter = new HelperAdpter(this);
            // Last grid to be wired; the submit listener below is set only after all twelve
            // adapters exist.
            helperGrid.setAdapter(helperAdapter);
            helperGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                        int position, long id) {

                    helperAdapter.chiceState(position);
                }

            });

            // submitButton (the title bar's 添加) comes from BaseActivity. It is wired only when there
            // were ids to choose from.
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // selectedList holds every currently ticked id from all grids, so a size of
                    // zero means nothing is ticked anywhere.
                    if (selectedList.size() > 0) {
                        // Saving comes before closePage, so both stores already hold the new ids
                        // when the page is closed.
                        saveSelectedIcons(selectedList);
                        closePage();
                    } else {
                        // Nothing is saved, and the page stays open with its ticks unchanged.
                        MyToast.show(AddMoreIconFragment.this, "请先选择陪练技能");
                    }
                }
            });
        }
    }

    /**
     * Adds the chosen ids to two stores without replacing what is already there. The first is the
     * in-memory application.selectCoachTypeList, appended in tap order. The second is the
     * "icon_id_string" entry in the private "icon_info" preferences, kept as a comma-joined
     * string.
     */
    private void saveSelectedIcons(ArrayList<String> selectedList) {
        // Ids are appended without checking whether the application list already holds them.
        for (String coachType : selectedList) {
            application.selectCoachTypeList.add(coachType);
        }
        SharedPreferences sp = getSharedPreferences("icon_info",
                Context.MODE_PRIVATE);
        // Falls back to an empty string when nothing has been stored yet.
        String iconBeforeStr = sp.getString("icon_id_string", "");

        // Starting from the stored value keeps the earlier ids and puts the new ones after them.
        StringBuilder sb = new StringBuilder(iconBeforeStr);
        for (String coachType : selectedList) {
            // The comma goes after the id only when the builder is still empty; otherwise it goes
            // before the id. Example: stored "100,300" and selection ["101"] give "100,300,101".
            // Stored "" and selection ["101"] give "101,".
            if ("".equals(sb.toString())) {
                sb.append(coachType + ",");
            } else {
                sb.append("," + coachType);
            }
        }
        // commit writes the preference synchronously and returns a success flag, which is not
        // checked here.
        SharedPreferences.Editor editor = sp.edit();
        if ("".equals(sb.toString())) {
            editor.putString("icon_id_string", sb.deleteCharAt(
                    sb.length() - 1).toString());
            editor.commit();
        } else {
            editor.putString("icon_id_string", sb.toString());
            editor.commit();
        }
    }

    /**
     * Sets the title bar on every resume, before handing on to the base class. It passes 更多 and
     * the 添加 label that submitButton carries.
     */
    @Override
    public void onResume() {
        setTitleBar(0, 0, "更多", 0, "添加");
        super.onResume();
    }

    /**
     * Required by View.OnClickListener but does nothing; grid taps and the submit tap go through
     * the anonymous listeners set in initData.
     */
    @Override
    public void onClick(View v) {
    }

    // 外语
    public class ForeignAdpter extends BaseAdapter {

        /**
         * Reassigned on every getView call, either to a new holder or to the recycled view's tag,
         * so it holds nothing meaningful between calls.
         */
        ForeignViewHolder holder = null;
        /**
         * isChice[i] is true exactly when foreignList.get(i) is ticked and present in
         * selectedList, so the indices here and in the list must line up.
         */
        private boolean[] isChice = new boolean[foreignList.size()];

        /**
         * Used only to inflate the item layout; images are loaded with activityContext instead.
         */
        private Context context;

        /**
         * Every entry starts unticked, so a freshly opened page shows no check marks.
         */
        public ForeignAdpter(Context context) {
            for (int i = 0; i < foreignList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        /**
         * Equal to foreignList.size(); an empty list gives 0 and so an empty grid.
         */
        @Override
        public int getCount() {
            return foreignList.size() > 0 ? foreignList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw id string at that position.
            return foreignList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids. They stay valid because foreignList is not changed after
            // initData.
            return position;
        }

        /**
         * Uses the view-holder pattern. A new cell inflates the item layout and stores its three
         * child views in a holder set as the view's tag, and a recycled cell reads that holder
         * back. Every field is then set again for this position, since a recycled cell may still
         * show another id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null parent, so the cell is not attached here; the grid attaches
                // the returned view itself.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new ForeignViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                // Storing the holder on the view lets later recycles of this cell skip
                // findViewById.
                convertView.setTag(holder);
            } else {
                holder = (ForeignViewHolder) convertView.getTag();
            }

            String coachTypeId = foreignList.get(position);

            // The value under coach_type_icon_id is cast to Integer, so the map must store it as
            // an Integer. Its int value and the cell's icon view are passed to
            // ImageLoader2.loadImage.
            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            // The label comes from coach_type_desc, which must be stored as a String for the cast
            // to succeed.
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            // Both branches set visibility so that a recycled cell never keeps the check mark of
            // the id it showed before.
            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Flips the tick for one position and keeps selectedList in step. Example: with
         * foreignList ["100", "102"], a first tap on position 1 sets isChice[1] and appends "102".
         * A second tap clears it and removes "102".
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            // The redraw reads only isChice, so it can be requested before selectedList is
            // updated.
            notifyDataSetChanged();
            if (!isChice[index]) {
                // selectedList also holds ids from the other eleven grids; only entries equal to
                // this position's id are removed.
                for (int i = 0; i < selectedList.size(); i++) {
                    if (foreignList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                // Returning here means the append below runs only for newly ticked ids.
                return;
            }
            // Appending at the end keeps selectedList in tap order across all grids, and that is
            // the order saveSelectedIcons stores.
            selectedList.add(foreignList.get(index));
        }

        /**
         * One holder per inflated cell, caching the icon, the label and the check-mark image.
         */
        class ForeignViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 方言
    public class DialectAdpter extends BaseAdapter {

        /**
         * Same pattern as ForeignAdpter, over dialectList: the ids starting with 2, with "200" at
         * position 0 when present.
         */
        DialectViewHolder holder = null;
        /**
         * Indexed like dialectList. Its length is fixed at construction, so an id added to
         * dialectList afterwards would have no entry here.
         */
        private boolean[] isChice = new boolean[dialectList.size()];

        private Context context;

        public DialectAdpter(Context context) {
            for (int i = 0; i < dialectList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            // An empty dialectList gives a count of 0 and so an empty dialect grid.
            return dialectList.size() > 0 ? dialectList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dialectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new DialectViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (DialectViewHolder) convertView.getTag();
            }

            // The id at this grid position selects the coachTypeMap entry for both the icon and
            // the label.
            String coachTypeId = dialectList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            // Cleared as well as set, so that recycled cells show the right state.
            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Example: with dialectList ["200", "201"] and selectedList ["102"] from the foreign grid,
         * tapping position 0 gives ["102", "200"]. Tapping it again removes "200" and leaves
         * ["102"].
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (dialectList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(dialectList.get(index));
        }

        class DialectViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 运动
    public class SportAdpter extends BaseAdapter {

        /**
         * The holder field is overwritten in each getView call, as in the other adapters.
         */
        SportViewHolder holder = null;

        /**
         * Sized from sportList, the ids starting with 3, headed by "300" when present.
         */
        private boolean[] isChice = new boolean[sportList.size()];

        private Context context;

        public SportAdpter(Context context) {
            for (int i = 0; i < sportList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return sportList.size() > 0 ? sportList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return sportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Example: if a cell that last showed a ticked id is handed back as convertView for
         * position 2, the holder is reused, and the icon, label and check mark are all reset for
         * sportList.get(2).
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new SportViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (SportViewHolder) convertView.getTag();
            }

            String coachTypeId = sportList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Ticking in this grid never changes isChice in any other adapter. The adapters meet only
         * in selectedList.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (sportList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(sportList.get(index));
        }

        class SportViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 乐器
    public class InstrumentsAdpter extends BaseAdapter {

        InstrumentsViewHolder holder = null;
        /**
         * Sized from instrumentsList, the ids starting with 4, with "400" at position 0 when
         * present.
         */
        private boolean[] isChice = new boolean[instrumentsList.size()];

        private Context context;

        public InstrumentsAdpter(Context context) {
            for (int i = 0; i < instrumentsList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return instrumentsList.size() > 0 ? instrumentsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return instrumentsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new InstrumentsViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (InstrumentsViewHolder) convertView.getTag();
            }

            // Reading the id by position ties this cell to instrumentsList order, the same order
            // the click listener relies on.
            String coachTypeId = instrumentsList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Example: with instrumentsList ["400", "401", "402"], tapping position 2 and then
         * position 0 appends "402" and then "400". That is tap order, not grid order.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (instrumentsList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(instrumentsList.get(index));
        }

        class InstrumentsViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 唱
    public class SingAdpter extends BaseAdapter {

        SingViewHolder holder = null;
        /**
         * Sized from singList, the ids starting with 5, with "500" at position 0 when present.
         */
        private boolean[] isChice = new boolean[singList.size()];

        private Context context;

        public SingAdpter(Context context) {
            for (int i = 0; i < singList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return singList.size() > 0 ? singList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return singList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The icon and the label come from the same coachTypeMap entry, which is looked up twice
         * by the same id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new SingViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (SingViewHolder) convertView.getTag();
            }

            String coachTypeId = singList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Unticking removes by value, so the id leaves selectedList wherever it sits among picks
         * from other grids.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (singList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(singList.get(index));
        }

        class SingViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 舞蹈
    public class DanceAdpter extends BaseAdapter {

        DanceViewHolder holder = null;
        /**
         * Sized from danceList, the ids starting with 6, with "600" at position 0 when present.
         */
        private boolean[] isChice = new boolean[danceList.size()];

        private Context context;

        public DanceAdpter(Context context) {
            for (int i = 0; i < danceList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns the size of danceList, 0 when no dance ids were offered.
            return danceList.size() > 0 ? danceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return danceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new DanceViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (DanceViewHolder) convertView.getTag();
            }

            String coachTypeId = danceList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Every tap calls notifyDataSetChanged, which asks the dance grid to redraw all of its
         * cells, not only the tapped one.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (danceList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(danceList.get(index));
        }

        class DanceViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 棋类
    public class ChessAdpter extends BaseAdapter {

        ChessViewHolder holder = null;
        /**
         * Sized from chessList, the ids starting with 7, with "700" at position 0 when present.
         */
        private boolean[] isChice = new boolean[chessList.size()];

        private Context context;

        public ChessAdpter(Context context) {
            for (int i = 0; i < chessList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns the size of chessList, 0 when no chess ids were offered.
            return chessList.size() > 0 ? chessList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return chessList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new ChessViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (ChessViewHolder) convertView.getTag();
            }

            String coachTypeId = chessList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Example: with chessList ["700"], one tap appends "700", and a second tap removes it and
         * sets isChice[0] back to false, as on first opening.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (chessList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(chessList.get(index));
        }

        class ChessViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 绘画
    public class PaintAdpter extends BaseAdapter {

        PaintViewHolder holder = null;
        /**
         * Sized from paintList, the ids starting with 8, with "800" at position 0 when present.
         */
        private boolean[] isChice = new boolean[paintList.size()];

        private Context context;

        public PaintAdpter(Context context) {
            for (int i = 0; i < paintList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return paintList.size() > 0 ? paintList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return paintList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new PaintViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (PaintViewHolder) convertView.getTag();
            }

            // The position indexes paintList directly, matching isChice and the grid's click
            // positions.
            String coachTypeId = paintList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Same toggle as the other adapters, applied to paintList ids; the shared selectedList is
         * the only state it touches outside this adapter.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (paintList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(paintList.get(index));
        }

        class PaintViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 学习
    public class StudyAdpter extends BaseAdapter {

        StudyViewHolder holder = null;
        /**
         * Sized from studyList, the ids starting with 9, with "900" at position 0 when present.
         */
        private boolean[] isChice = new boolean[studyList.size()];

        private Context context;

        public StudyAdpter(Context context) {
            for (int i = 0; i < studyList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return studyList.size() > 0 ? studyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return studyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new StudyViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (StudyViewHolder) convertView.getTag();
            }

            // The id at this position must have a coachTypeMap entry for both lookups below to
            // succeed.
            String coachTypeId = studyList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * A ticked study id joins selectedList after any picks already made in other grids.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (studyList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(studyList.get(index));
        }

        class StudyViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    /**
     * Serves cateList, the ids whose first two characters are 11, with "1100" at position 0 when
     * present.
     */
    public class CateAdpter extends BaseAdapter {

        CateViewHolder holder = null;
        /**
         * One flag per cateList entry, fixed in length when initData builds the adapter.
         */
        private boolean[] isChice = new boolean[cateList.size()];

        private Context context;

        public CateAdpter(Context context) {
            for (int i = 0; i < cateList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return cateList.size() > 0 ? cateList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new CateViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (CateViewHolder) convertView.getTag();
            }

            String coachTypeId = cateList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Example: with cateList ["1100", "1101"], tapping position 1 appends "1101", and tapping
         * it again removes it.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (cateList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(cateList.get(index));
        }

        class CateViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 陪购
    public class ShoppingAdpter extends BaseAdapter {

        ShoppingViewHolder holder = null;
        /**
         * Sized from shoppingList, the ids starting with 12, with "1200" at position 0 when
         * present.
         */
        private boolean[] isChice = new boolean[shoppingList.size()];

        private Context context;

        public ShoppingAdpter(Context context) {
            for (int i = 0; i < shoppingList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return shoppingList.size() > 0 ? shoppingList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return shoppingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new ShoppingViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (ShoppingViewHolder) convertView.getTag();
            }

            // Reads the id for this cell from shoppingList; icon and label both follow from it.
            String coachTypeId = shoppingList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Adds or removes the shoppingList id at this index in the shared selectedList, depending
         * on the new tick state.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (shoppingList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(shoppingList.get(index));
        }

        class ShoppingViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    // 陪送陪护
    public class HelperAdpter extends BaseAdapter {

        HelperViewHolder holder = null;
        /**
         * Sized from helperList, the ids starting with 13, with "1300" at position 0 when present.
         */
        private boolean[] isChice = new boolean[helperList.size()];

        private Context context;

        public HelperAdpter(Context context) {
            for (int i = 0; i < helperList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return helperList.size() > 0 ? helperList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return helperList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addmoreicon_itme, null);
                holder = new HelperViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.image_item);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.item_yes);
                holder.label = (TextView) convertView
                        .findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (HelperViewHolder) convertView.getTag();
            }

            // Reads the id for this cell from helperList; icon and label both follow from it.
            String coachTypeId = helperList.get(position);

            ImageLoader2.loadImage(activityContext, ((Integer) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_icon_id")).intValue(), holder.icon);
            holder.label.setText((String) coachTypes.coachTypeMap.get(coachTypeId).get(
                    "coach_type_desc"));

            if (isChice[position]) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Example: with helperList ["1300", "1301"], ticking position 1 appends "1301". On submit
         * it is stored after any earlier picks from the other grids.
         */
        public void chiceState(int index) {
            isChice[index] = !isChice[index];
            notifyDataSetChanged();
            if (!isChice[index]) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (helperList.get(index).equals(selectedList.get(i))) {
                        selectedList.remove(i);
                    }
                }
                return;
            }
            selectedList.add(helperList.get(index));
        }

        class HelperViewHolder {
            ImageView icon;
            TextView label;
            ImageView check;
        }
    }

    /**
     * Drops the bean reference before the base class tears the activity down. Each getView
     * dereferences coachTypes, so no adapter should draw after this point.
     */
    @Override
    protected void onDestroy() {
        coachTypes = null;
        super.onDestroy();
    }
}
