/*
 * Shows the skill codes that the application still lists as unselected, sorted into twelve
 * category grids, and lets the user tick codes and add them with the title bar's right action.
 * initView must run before initData, because initData fills the notice and grid fields that
 * initView finds. initData sorts the codes into per-category lists before it builds each adapter,
 * since every adapter sizes its tick array from its list at construction. All adapters share
 * selectedCoachTypeList, which the save step appends to the application's list and to a
 * comma-joined string in SharedPreferences before going back.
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
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:添加图标的选择界面
 */
public class AddMoreIcon2Fragment extends BaseActivity implements View.OnClickListener{
    /**
     * Holds allCoachTypeInfoMap, from which every adapter's getView reads a code's icon id and
     * description. It is created in initData and set to null in onDestroy.
     */
    private CoachTypeInfoManager coachTypeInfoManager;
    /**
     * One adapter per category grid. Each reads its own list below and writes into the shared
     * selectedCoachTypeList.
     */
    private ForeignAdpter foreignAdpter;
    private DialectAdpter dialectAdpter;
    private SportAdpter sportAdpter;
    private InstrumentsAdpter instrumentsAdpter;
    private SingAdpter singAdpter;
    private DanceAdpter danceAdpter;
    private ChessAdpter chessAdpter;
    private PaintAdpter paintAdpter;
    private StudyAdpter studyAdpter;
    private CateAdpter cateAdpter;
    private ShoppingAdpter shoppingAdpter;
    private HelperAdpter helperAdpter;
    /**
     * Receives the text shown when there are no codes to offer, in which case no grid gets an
     * adapter.
     */
    private TextView tv_notice_fragment_addmoreicon2;
    private TextView apply_coach_text_sing;
    /**
     * Per-category code lists filled by initData. A category's base code such as "100" is placed
     * at index 0, and the other codes follow in input order.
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
    /**
     * Codes the user has ticked across all twelve grids, in tap order. It is the list that
     * saveIconInfo persists.
     */
    ArrayList<String> selectedCoachTypeList = new ArrayList<String>();
    /**
     * Grids found in initView, each bound in initData to the adapter of the same category.
     */
    private MyGridView apply_coach_grid_foreign;
    private MyGridView apply_coach_grid_dialect;
    private MyGridView apply_coach_grid_sport;
    private MyGridView apply_coach_grid_instruments;
    private MyGridView apply_coach_grid_sing;
    private MyGridView apply_coach_grid_dance;
    private MyGridView apply_coach_grid_chess;
    private MyGridView apply_coach_grid_paint;
    private MyGridView apply_coach_grid_study;
    private MyGridView apply_coach_grid_cate;
    private MyGridView apply_coach_grid_shopping;
    private MyGridView apply_coach_grid_helper;
    /**
     * Inflates the screen layout with this activity as context and caches each grid and text view
     * in its field. It returns the root view. The fields must be set before initData uses them.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(this, R.layout.fragment_addmoreicon2, null);
        apply_coach_grid_foreign = (MyGridView) view.findViewById(R.id.apply_coach_grid_foreign);
        apply_coach_grid_dialect = (MyGridView) view.findViewById(R.id.apply_coach_grid_dialect);
        apply_coach_grid_sport = (MyGridView) view.findViewById(R.id.apply_coach_grid_sport);
        apply_coach_grid_instruments = (MyGridView) view.findViewById(R.id.apply_coach_grid_instruments);
        apply_coach_grid_sing = (MyGridView) view.findViewById(R.id.apply_coach_grid_sing);
        apply_coach_text_sing = (TextView) view.findViewById(R.id.apply_coach_text_sing);
        apply_coach_grid_dance = (MyGridView) view.findViewById(R.id.apply_coach_grid_dance);
        apply_coach_grid_chess = (MyGridView) view.findViewById(R.id.apply_coach_grid_chess);
        apply_coach_grid_paint = (MyGridView) view.findViewById(R.id.apply_coach_grid_paint);
        apply_coach_grid_study = (MyGridView) view.findViewById(R.id.apply_coach_grid_study);
        apply_coach_grid_cate = (MyGridView) view.findViewById(R.id.apply_coach_grid_cate);
        apply_coach_grid_shopping = (MyGridView) view.findViewById(R.id.apply_coach_grid_shopping);
        apply_coach_grid_helper = (MyGridView) view.findViewById(R.id.apply_coach_grid_helper);
        tv_notice_fragment_addmoreicon2 = (TextView) view.findViewById(R.id.tv_notice_fragment_addmoreicon2);
        return view;
    }

    /**
     * Builds the grids from the application's unselected codes and wires the save action. The
     * order matters: first the manager, then the category lists, then the adapters, because each
     * adapter's constructor sizes its tick array from a list that must already be full.
     */
    @Override
    public void initData() {
        // A new manager is made on every initData call, and each getView call depends on it for
        // the icon and description lookup.
        coachTypeInfoManager = new CoachTypeInfoManager();
        List<String> notSelectCoachTypeList = application.notSelectCoachTypeList;
        // With a null or empty list, this shows the notice and returns early. No adapter, item
        // listener or tv_right_titlebar listener is set by this method in that case.
        if (notSelectCoachTypeList == null || notSelectCoachTypeList.size() <=  0) {
            tv_notice_fragment_addmoreicon2.setText("暂无可选技能");
            return;
        }
        // Each code is routed by length and prefix. Codes of exactly three characters go by their
        // first digit (1–9). Every other length goes by its first two characters (11–13). A code
        // matching no branch, such as "050" or "1400", is dropped.
        for (String string : notSelectCoachTypeList) {
            // Three-character path. For example "305" starts with '3' and is appended to
            // sportList, while "300" is inserted at index 0 so it leads the sport grid whatever
            // its input position.
            if (string.length() == 3) {
                char frist = string.charAt(0);
                if ("1".equals(String.valueOf(frist))) {
                    // Inserting a category's base code at index 0 rather than appending keeps it
                    // first even if it arrives after other codes of that category. An input of
                    // "102","100" yields foreignList ["100","102"].
                    if ("100".equals(string)) {
                        foreignList.add(0, string);
                    } else {
                        foreignList.add(string);
                    }
                } else if ("2".equals(String.valueOf(frist))) {
                    if ("200".equals(string)) {
                        dialectList.add(0, string);
                    } else {
                        dialectList.add(string);
                    }
                } else if ("3".equals(String.valueOf(frist))) {
                    if ("300".equals(string)) {
                        sportList.add(0, string);
                    } else {
                        sportList.add(string);
                    }
                } else if ("4".equals(String.valueOf(frist))) {
                    if ("400".equals(string)) {
                        instrumentsList.add(0, string);
                    } else {
                        instrumentsList.add(string);
                    }
                } else if ("5".equals(String.valueOf(frist))) {
                    if ("500".equals(string)) {
                        singList.add(0, string);
                    } else {
                        singList.add(string);
                    }
                } else if ("6".equals(String.valueOf(frist))) {
                    if ("600".equals(string)) {
                        danceList.add(0, string);
                    } else {
                        danceList.add(string);
                    }
                } else if ("7".equals(String.valueOf(frist))) {
                    if ("700".equals(string)) {
                        chessList.add(0, string);
                    } else {
                        chessList.add(string);
                    }
                } else if ("8".equals(String.valueOf(frist))) {
                    if ("800".equals(string)) {
                        paintList.add(0, string);
                    } else {
                        paintList.add(string);
                    }
                } else if ("9".equals(String.valueOf(frist))) {
                    if ("900".equals(string)) {
                        studyList.add(0, string);
                    } else {
                        studyList.add(string);
                    }
                }
            } else {
                // Non-three-length path. For example "1105" has prefix "11" and goes to cateList,
                // and "1200" goes to the front of shoppingList. A code shorter than two characters
                // makes substring throw StringIndexOutOfBoundsException here.
                String first = string.substring(0,2);
                if ("11".equals(first)) {
                    if ("1100".equals(string)) {
                        cateList.add(0, string);
                    } else {
                        cateList.add(string);
                    }
                } else if ("12".equals(first)) {
                    if ("1200".equals(string)) {
                        shoppingList.add(0, string);
                    } else {
                        shoppingList.add(string);
                    }
                } else if ("13".equals(first)) {
                    if ("1300".equals(string)) {
                        helperList.add(0, string);
                    } else {
                        helperList.add(string);
                    }
                }
            }
        }
        // Each adapter is built only after the loop above, so its tick array length equals its
        // list size. An adapter built earlier would index past its array in getView.
        foreignAdpter = new ForeignAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_foreign.setAdapter(foreignAdpter);
        // A tap passes the grid position to the adapter, which flips that cell's tick and updates
        // the shared selection.
        apply_coach_grid_foreign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                foreignAdpter.chiceState(position);
            }
        });
        
        // Dialect grid: same wiring as the foreign grid, over dialectList, which holds the "2xx"
        // codes.
        dialectAdpter = new DialectAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_dialect.setAdapter(dialectAdpter);
        apply_coach_grid_dialect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                dialectAdpter.chiceState(position);
            }
        });
        
        // Sport grid, over the "3xx" codes in sportList. The tap position indexes both sportList
        // and the adapter's tick array.
        sportAdpter = new SportAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_sport.setAdapter(sportAdpter);
        apply_coach_grid_sport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                sportAdpter.chiceState(position);
            }
        });
        // Instruments grid, over the "4xx" codes. Its adapter is built after the loop like the
        // others, so the array matches the list.
        instrumentsAdpter = new InstrumentsAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_instruments.setAdapter(instrumentsAdpter);
        apply_coach_grid_instruments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                instrumentsAdpter.chiceState(position);
            }
        });
        
        // Sing grid, over the "5xx" codes in singList.
        singAdpter = new SingAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_sing.setAdapter(singAdpter);
        apply_coach_grid_sing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                singAdpter.chiceState(position);
            }
        });
        
        // Dance grid, over the "6xx" codes in danceList.
        danceAdpter = new DanceAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_dance.setAdapter(danceAdpter);
        apply_coach_grid_dance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                danceAdpter.chiceState(position);
            }
        });
        
        // Chess grid, over the "7xx" codes in chessList.
        chessAdpter = new ChessAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_chess.setAdapter(chessAdpter);
        apply_coach_grid_chess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                chessAdpter.chiceState(position);
            }
        });
        
        // Paint grid, over the "8xx" codes in paintList.
        paintAdpter = new PaintAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_paint.setAdapter(paintAdpter);
        apply_coach_grid_paint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                paintAdpter.chiceState(position);
            }
        });
        
        // Study grid, over the "9xx" codes in studyList.
        studyAdpter = new StudyAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_study.setAdapter(studyAdpter);
        apply_coach_grid_study.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                studyAdpter.chiceState(position);
            }
        });
        
        // Cate grid, over the codes with prefix "11". It is the first of the three grids fed by
        // the two-character prefix path.
        cateAdpter = new CateAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_cate.setAdapter(cateAdpter);
        apply_coach_grid_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                cateAdpter.chiceState(position);
            }
        });
        
        // Shopping grid, over the codes with prefix "12".
        shoppingAdpter = new ShoppingAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_shopping.setAdapter(shoppingAdpter);
        apply_coach_grid_shopping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                shoppingAdpter.chiceState(position);
            }
        });
        
        // Helper grid, over the codes with prefix "13".
        helperAdpter = new HelperAdpter(AddMoreIcon2Fragment.this);
        apply_coach_grid_helper.setAdapter(helperAdpter);
        apply_coach_grid_helper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                helperAdpter.chiceState(position);
            }
        });
        // The right title action saves and leaves only when at least one code is ticked. With
        // nothing ticked it stays on screen and shows a toast asking the user to pick a skill
        // first.
        tv_right_titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCoachTypeList.size() > 0) {
                    // saveIconInfo runs before back(), so the application list and the stored
                    // string are updated before the screen closes.
                    saveIconInfo(selectedCoachTypeList);
                    back();
                } else {
                    MyToast.show(AddMoreIcon2Fragment.this, "请先选择陪练技能");
                }
            }
        });
    }
    /**
     * 把选中的图标存储起来
     * @param iconIdList
     */
    private void saveIconInfo(ArrayList<String> iconIdList) {
        // The ticked codes are appended to the application's selectCoachTypeList in tap order. No
        // check against codes already present is made here.
        application.selectCoachTypeList.addAll(iconIdList);
        // Private preferences file "icon_info", whose key "icon_id_string" holds the accumulated
        // comma-joined codes.
        SharedPreferences sp = getSharedPreferences("icon_info",
                MODE_PRIVATE);
        /**
         * 把要展示的icon的id拼接成字符串，然后存储到sp中
         */
        StringBuilder  stringBuilder = new StringBuilder(sp.getString(
                "icon_id_string", ""));
        // New codes are appended to whatever was stored before. When the builder is empty, a code
        // is written followed by a comma; otherwise a comma is written before it. For example,
        // stored "100,200" plus ["301"] becomes "100,200,301".
        for (String iconId : iconIdList) {
            if ("".equals(stringBuilder.toString())) {
                stringBuilder.append(iconId+",");
            } else {
                stringBuilder.append("," + iconId );
            }
        }
        SharedPreferences.Editor edit = sp.edit();
        // Because the only caller passes a non-empty list, the loop leaves the builder non-empty,
        // so the else branch writes the whole string. commit() writes synchronously before back()
        // is reached.
        if ("".equals(stringBuilder.toString())) {
            
            String string = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
            edit.putString("icon_id_string", string);
            edit.commit();
        } else {
            String string = stringBuilder.toString();
            edit.putString("icon_id_string",string );
            edit.commit();
        }

        
    }

    /**
     * Sets the title bar on every resume, before super.onResume(), with "更多" as title and "添加" as
     * the right-hand text whose click is wired in initData.
     */
    @Override
    public void onResume() {
        setTitleBar(0, 0, "更多", 0, "添加");
        super.onResume();
    }
    /**
     * Empties the twelve category lists and the selection list. The adapters' tick arrays are
     * sized only at construction, so clearing or refilling the lists does not resize them.
     */
    private void clearAllList() {
        if (foreignList != null && foreignList.size() > 0) {
            foreignList.clear();
        }
        if (dialectList != null && dialectList.size() >0) {
            dialectList.clear();
        }
        if (sportList != null && sportList.size() >0) {
            sportList.clear();
        }
        if (instrumentsList != null && instrumentsList.size() >0) {
            instrumentsList.clear();
        }
        if (singList != null && singList.size() >0) {
            singList.clear();
        }
        if (danceList != null && danceList.size() >0) {
            danceList.clear();
        }
        if (chessList != null && chessList.size() >0) {
            chessList.clear();
        }
        if (paintList != null && paintList.size() >0) {
            paintList.clear();
        }
        if (studyList != null && studyList.size() >0) {
            studyList.clear();
        }
        if (cateList != null && cateList.size() >0) {
            cateList.clear();
        }
        if (shoppingList != null && shoppingList.size() >0) {
            shoppingList.clear();
        }
        if (helperList != null && helperList.size() >0) {
            helperList.clear();
        }
        if (selectedCoachTypeList != null && selectedCoachTypeList.size() > 0) {
            selectedCoachTypeList.clear();
        }
    }
    
    /**
     * Required by View.OnClickListener, which the class implements. The title action uses its own
     * anonymous listener instead.
     */
    @Override
    public void onClick(View v) {
        
    }
    /**
     * Caches the three child views of one grid cell. It is stored as the cell's tag so a recycled
     * cell skips the findViewById calls.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView imageOk;
        TextView textView;
    }
    /**
     * Binds foreignList (the "1xx" codes) to its grid and keeps a per-position tick flag. Cells
     * show the code's icon and description from the manager's map, plus a check mark when ticked.
     * The other eleven adapters follow the same pattern over their own lists.
     */
    public class ForeignAdpter extends BaseAdapter {
        /**
         * One holder field shared by all getView calls of this adapter. It is reassigned on every
         * call, from a new inflation or from the recycled view's tag.
         */
        ViewHolder holder = null;
        private Context context;
        /**
         * Sized once from foreignList when the adapter is created, so positions in the list and in
         * this array line up only while the list keeps that size.
         */
        private boolean[] isChice = new boolean[foreignList.size()];//状态数组

        public ForeignAdpter(Context context) {
            // Java already fills a new boolean array with false, so every code starts unticked
            // either way.
            for (int i = 0; i < foreignList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }
        @Override
        public int getCount() {
            // Equal to foreignList.size(). The grid asks for that many cells, positions 0 to
            // size−1.
            return foreignList.size() > 0 ? foreignList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return foreignList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position serves as the item id, since codes have no numeric id here.
            return position;
        }

        /**
         * Reuses convertView when the grid supplies one. Only a fresh cell is inflated and has its
         * holder built; a recycled cell gets its holder back from the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // The cell layout comes from the com.baidu.navisdk R class, while the child ids
                // are resolved through the app's own R class.
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = foreignList.get(position);
            // The code keys allCoachTypeInfoMap, whose inner map gives "coach_type_icon_id" as an
            // Integer and "coach_type_desc" as a String. A code missing from the map makes the
            // first get return null, and the chained get then throws NullPointerException.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            // Both branches are needed because cells are recycled. Without the GONE branch, a
            // reused cell would keep the check mark of the item it showed before.
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Flips the flag, then calls notifyDataSetChanged so getView redraws the check marks.
            // Ticking adds the code to the shared selection; unticking removes entries equal to
            // it. Tapping position 0 holding "100" twice adds "100" and then removes it again.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(foreignList.get(post));
            } else {
                // The scan covers the whole shared selection, not just this grid's entries. With a
                // duplicate input code such as two "101" entries, unticking one can remove the
                // other's entry too.
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (foreignList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Same pattern as ForeignAdpter, over dialectList, the "2xx" codes. Its selections go into the
     * same shared selectedCoachTypeList.
     */
    public class DialectAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * One flag per dialectList position, fixed at the list's size when the adapter is created
         * in initData.
         */
        private boolean[] isChice = new boolean[dialectList.size()];//状态数组

        public DialectAdpter(Context context) {
            for (int i = 0; i < dialectList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }
        @Override
        public int getCount() {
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = dialectList.get(position);
            // Icon and text are looked up by code in the shared manager's map. A code absent from
            // the map fails here with NullPointerException.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Toggles the dialect flag and redraws. The code is then added to, or removed by
            // equality from, the shared selection that the title action saves.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(dialectList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (dialectList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for sportList, the "3xx" codes, built like the others: a tick array sized at
     * construction, map lookups in getView, and a toggle that updates the shared selection.
     */
    public class SportAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Tick flags indexed by sportList position. They go stale in length if sportList changes
         * after construction.
         */
        private boolean[] isChice = new boolean[sportList.size()];//状态数组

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = sportList.get(position);
            // The sport code keys the manager's map for its icon resource id and description.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // A tap on a sport cell flips its flag and redraws. A ticked code is appended to the
            // selection, and an unticked one is removed wherever it appears there.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(sportList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (sportList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for instrumentsList, the "4xx" codes. It follows the ForeignAdpter pattern.
     */
    public class InstrumentsAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Flag array whose length equals instrumentsList.size() at construction.
         */
        private boolean[] isChice = new boolean[instrumentsList.size()];//状态数组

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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = instrumentsList.get(position);
            // Same lookup as the other adapters, with a code absent from allCoachTypeInfoMap
            // failing at the chained get.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // The flag flip and the selection update happen together, so selectedCoachTypeList
            // holds exactly the currently ticked instrument codes.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(instrumentsList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (instrumentsList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for singList, the "5xx" codes. It follows the same pattern as the other category
     * adapters.
     */
    public class SingAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Flags for singList positions, all starting false.
         */
        private boolean[] isChice = new boolean[singList.size()];//状态数组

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = singList.get(position);
            // Each bind sets the icon, the text and the check mark, so recycled cells never show a
            // stale value.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Toggles a sing cell. An odd number of taps leaves its code in the shared selection,
            // an even number leaves it out.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(singList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (singList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for danceList, the "6xx" codes, laid out like the others.
     */
    public class DanceAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Array length is danceList.size() at the moment initData constructs this adapter.
         */
        private boolean[] isChice = new boolean[danceList.size()];//状态数组

        public DanceAdpter(Context context) {
            for (int i = 0; i < danceList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }
        @Override
        public int getCount() {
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = danceList.get(position);
            // The dance code keys the manager's map for its icon resource id and description text.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Flips the dance flag and redraws, then adds the code to or removes it from the
            // shared selection.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(danceList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (danceList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for chessList, the "7xx" codes.
     */
    public class ChessAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Flags aligned with chessList positions, fixed in length at construction.
         */
        private boolean[] isChice = new boolean[chessList.size()];//状态数组

        public ChessAdpter(Context context) {
            for (int i = 0; i < chessList.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }
        @Override
        public int getCount() {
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = chessList.get(position);
            // The chess code keys allCoachTypeInfoMap. The values are cast to Integer and String,
            // so a value of another type would throw ClassCastException.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Same toggle as the other adapters, applied to chessList positions.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(chessList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (chessList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for paintList, the "8xx" codes, with the same getView and toggle behavior as
     * ForeignAdpter.
     */
    public class PaintAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Per-position tick state for paintList.
         */
        private boolean[] isChice = new boolean[paintList.size()];//状态数组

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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = paintList.get(position);
            // Lookup by paint code. The icon is set through ImageUtil with the activity's
            // baseContext, not the adapter's stored context.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Tick or untick a paint code and mirror that in the shared selection list.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(paintList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (paintList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for studyList, the "9xx" codes, which are the last of the three-character
     * categories.
     */
    public class StudyAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Sized from studyList when initData builds this adapter, after sorting has finished.
         */
        private boolean[] isChice = new boolean[studyList.size()];//状态数组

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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = studyList.get(position);
            // The study code keys the manager's map for its icon resource id and description.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Flips the study flag and redraws, then updates the shared selection to match.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(studyList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (studyList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for cateList, the codes with prefix "11" from the two-character branch in initData.
     */
    public class CateAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * One flag per cateList entry, with "1100" at index 0 when it was present.
         */
        private boolean[] isChice = new boolean[cateList.size()];//状态数组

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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = cateList.get(position);
            // Lookup by cate code in the shared manager's map. The same null and cast behavior
            // applies as in the other adapters.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Toggles a cate cell. The code is appended on tick and removed by equality on untick.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(cateList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (cateList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for shoppingList, the codes with prefix "12".
     */
    public class ShoppingAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Flags for shoppingList positions, sized once at construction.
         */
        private boolean[] isChice = new boolean[shoppingList.size()];//状态数组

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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = shoppingList.get(position);
            // The shopping code keys the manager's map for its icon resource id and description.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Flips the shopping flag and redraws, then keeps the shared selection in step with
            // it.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(shoppingList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (shoppingList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Adapter for helperList, the codes with prefix "13", which is the last of the twelve grids.
     */
    public class HelperAdpter extends BaseAdapter {
        ViewHolder holder = null;
        private Context context;
        /**
         * Tick flags for helperList, fixed in length when the adapter is built.
         */
        private boolean[] isChice = new boolean[helperList.size()];//状态数组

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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image_item);
                holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
                holder.textView = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String coachTpye = helperList.get(position);
            // Lookup by helper code in allCoachTypeInfoMap for its icon and description.
            ImageUtil.setImageView(baseContext, (Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_icon_id"),holder.imageView);
            holder.textView.setText((String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachTpye).get("coach_type_desc"));
            if (isChice[position]) {
                holder.imageOk.setVisibility(View.VISIBLE);
            } else {
                holder.imageOk.setVisibility(View.GONE);
            }
            return view;
        }
      //切换选中的状态
        public void chiceState(int post) {
            // Toggles a helper cell and updates the shared selection that the title action later
            // saves.
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            if (isChice[post]) {
                selectedCoachTypeList.add(helperList.get(post));
            } else {
                for (int i = 0; i < selectedCoachTypeList.size(); i++) {
                    if (helperList.get(post).equals(selectedCoachTypeList.get(i))) {
                        selectedCoachTypeList.remove(i);
                    }
                    
                }
            }
        }
    }
    /**
     * Drops the manager reference before the superclass teardown. A getView call after this point
     * would dereference a null manager.
     */
    @Override
    protected void onDestroy() {
        coachTypeInfoManager = null;
        super.onDestroy();
    }

}
