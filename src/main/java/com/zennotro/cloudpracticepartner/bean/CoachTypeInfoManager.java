/*
 * Builds, once in the constructor, an in-memory catalogue of coach types from hard-coded
 * "code.name" strings paired with drawable resource arrays. Each category setter parses its string
 * into small maps holding code, name, icon id and parent code. It registers the same map instance
 * in its category map, in the combined allCoachTypeInfoMap and, for most categories, in an ordered
 * per-category code list. Later steps only read what the setters built: the home grid list picks
 * entries by code, the all-types list filters the combined map, and two lookup maps keyed by
 * first-level code hand out references to the category maps and lists. All of it is public mutable
 * state, so every caller shares and can change these collections.
 */
package com.zennotro.cloudpracticepartner.bean;

import com.mivano.cloudaccompany.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/******************************************************
 *************《教练类型信息管理类 管理所有教练类型信息》************
 ******************************************************/
public class CoachTypeInfoManager {

    // 所有教练类型总Map
    public Map<String,HashMap<String,Object>> allCoachTypeInfoMap = new HashMap<>();
    // 练外语类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfForeignLanguageInfoMap = new HashMap<>();
    // 练方言类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfDialectInfoMap = new HashMap<>();
    // 练运动类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfSportInfoMap = new HashMap<>();
    // 练乐器类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfInstrumentInfoMap = new HashMap<>();
    // 练唱歌类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfSongInfoMap = new HashMap<>();
    // 练舞蹈类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfDanceInfoMap = new HashMap<>();
    // 练棋牌类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfChessInfoMap = new HashMap<>();
    // 练绘画类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfDrawingInfoMap = new HashMap<>();
    // 练学习类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfStudyInfoMap = new HashMap<>();
    // 练美食类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfCateInfoMap = new HashMap<>();
    // 练购物类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfShoppingInfoMap = new HashMap<>();
    // 练帮手类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfHelperInfoMap = new HashMap<>();
    // 热门类型分Map
    public Map<String,HashMap<String,Object>> coachTypeOfHotInfoMap = new HashMap<>();
    // 十二个第一级类型Map
    public Map<String,HashMap<String,Object>> firstRankCoachTypeInfoMap = new HashMap<>();
    // HeadFragment顶部九宫格信息列表
    public List<HashMap<String,Object>> headFragmentCoachTypeInfoMapList = new ArrayList<>();
    // 所有分类列表  需减去"1001","1002","1003","1004","901","902","903","904","905","906","907","908","909"
    public List<String> allCoachTypeList = new ArrayList<>();
    // 获取十二个二级展示九宫格的Map
    public Map<String,Map<String,HashMap<String,Object>>> getNineMapsMap = new HashMap<>();
    // 各分类列表 有：100,200,300,400,500,600,700,800,900,1100,1200,1300 12个列表
    public List<String> coachTypeList100 = new ArrayList<>();
    public List<String> coachTypeList200 = new ArrayList<>();
    public List<String> coachTypeList300 = new ArrayList<>();
    public List<String> coachTypeList400 = new ArrayList<>();
    public List<String> coachTypeList500 = new ArrayList<>();
    public List<String> coachTypeList600 = new ArrayList<>();
    public List<String> coachTypeList700 = new ArrayList<>();
    public List<String> coachTypeList800 = new ArrayList<>();
    public List<String> coachTypeList900 = new ArrayList<>();
    public List<String> coachTypeList1100 = new ArrayList<>();
    public List<String> coachTypeList1200 = new ArrayList<>();
    public List<String> coachTypeList1300 = new ArrayList<>();
    /**
     * Keyed by first-level code and filled by setCoachTypeListMap with the very list objects
     * declared above, so anything added through a coachTypeListNNN field is visible through this
     * map and the reverse.
     */
    public HashMap<String,List<String>> coachTypeListMap = new HashMap<>();


    /**
     * Call order matters. Every category setter must run before
     * setHeadFragmentCoachTypeInfoMapList and setAllCoachTypeList, which read the maps those
     * setters fill. A lookup of a code not yet added yields null, which the grid list would store
     * as an entry. The setters are public and only append: calling one again would put a second
     * copy of its codes into its list, while the map puts would just replace the entries with new
     * instances.
     */
    public CoachTypeInfoManager() {
        setCoachTypeOfHotInfoMap();                // 热门类型分Map
        setCoachTypeOfForeignLanguageInfoMap();    // 练外语类型分Map
        setCoachTypeOfDialectInfoMap();            // 练方言类型分Map
        setCoachTypeOfSportInfoMap();              // 练运动类型分Map
        setCoachTypeOfChessInfoMap();              // 练棋牌类型分Map
        setCoachTypeOfDanceInfoMap();              // 练舞蹈类型分Map
        setCoachTypeOfDrawingInfoMap();            // 练绘画类型分Map
        setCoachTypeOfInstrumentInfoMap();         // 练乐器类型分Map
        setCoachTypeOfSongInfoMap();               // 练唱歌类型分Map
        setCoachTypeOfStudyInfoMap();              // 练学习类型分Map
        setCoachTypeOfCateInfoMap();               // 练美食类型分Map
        setCoachTypeOfShoppingInfoMap();           // 练购物类型分Map
        setCoachTypeOfHelperInfoMap();             // 练帮手类型分Map
        // Must run before the grid list below, which mixes first-level entries such as 100 and 300
        // with second-level ones.
        setFirstRankCoachTypeInfoMap();            // 十二个第一级类型Map
        setHeadFragmentCoachTypeInfoMapList();     // HeadFragment顶部九宫格信息列表
        // Runs after every map fill, so the combined map is complete when it is scanned.
        setAllCoachTypeList();                     // 所有分类列表 需要抽取部分类型
        // These last two calls store references to the already-built maps and lists rather than
        // copies.
        setGetNineMapsMap();                       // 获取十二个二级展示九宫格的Map
        setCoachTypeListMap();                     //  各分类列表
    }


    /**
     *  练外语
     */
    public void setCoachTypeOfForeignLanguageInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "101.英语,102.法语,103.日语,104.韩语,105.俄语,106.德语,107.瑞典语,108.挪威语,109.丹麦语,110. 冰岛语," +
                "111.西班牙语,112.葡萄牙语,113.意大利语,114.荷兰语,115.芬兰语,116.罗马尼亚语,117.乌克兰语,118.白俄罗斯语,119.波兰语," +
                "120.捷克语,121.斯洛伐克语,122.塞尔维亚语,123.克罗地亚语,124.斯洛文尼亚语,125.马其顿语,126.保加利亚语,127.印度语," +
                "128.乌尔都语,129.孟加拉语,130.波斯语,131.普什图语,132.阿富汗语,133.库尔德语,134.印度尼西亚语,135.马来西亚语," +
                "136.阿拉伯语,137.希伯来语,138.斐济语,139.毛利语,140.爪哇语";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy101,R.drawable.yy102,R.drawable.yy103,R.drawable.yy104,R.drawable.yy105,R.drawable.yy106,
                R.drawable.yy107,R.drawable.yy108,R.drawable.yy109,R.drawable.yy110,R.drawable.yy111,R.drawable.yy112,
                R.drawable.yy113,R.drawable.yy114,R.drawable.yy115,R.drawable.yy116,R.drawable.yy117,R.drawable.yy118,
                R.drawable.yy119,R.drawable.yy120,R.drawable.yy121,R.drawable.yy122,R.drawable.yy123,R.drawable.yy124,
                R.drawable.yy125,R.drawable.yy126,R.drawable.yy127,R.drawable.yy128,R.drawable.yy129,R.drawable.yy130,
                R.drawable.yy131,R.drawable.yy132,R.drawable.yy133,R.drawable.yy134,R.drawable.yy135,R.drawable.yy136,
                R.drawable.yy137,R.drawable.yy138,R.drawable.yy139,R.drawable.yy140};
        // Splitting on commas gives one "code.name" token per type, 40 here. Token i is paired
        // with icon i, so the string and the icon array must stay in the same order. The array
        // must also hold at least as many ids as there are tokens, or coach_type_icon_ids[i]
        // throws ArrayIndexOutOfBoundsException.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            // String.split takes a regular expression, so the dot is escaped; an unescaped "."
            // would match every character and leave an empty array. Example: "101.英语" becomes
            // ["101", "英语"], giving code 101 and its name. A token without a dot would leave only
            // index 0 and make type_name[1] throw.
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            // Each type is a fresh map with four keys: coach_type (code string), coach_type_desc
            // (display name), coach_type_icon_id (drawable id, boxed to Integer) and
            // coach_type_parent_type (code of its first-level category).
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","100");
            // The one map instance goes into both the category map and the combined map, so a
            // change made through either lookup is seen through the other. Putting the same code
            // twice would replace the earlier entry in both.
            coachTypeOfForeignLanguageInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            // Unlike the HashMaps, the list keeps the order of the source string, 101 to 140, so
            // it is the collection to use where display order matters.
            coachTypeList100.add(type_name[0]);
        }
    }


    /**
     *  练方言
     */
    public void setCoachTypeOfDialectInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "201.普通话,202.粤语,203.闽南话,204.上海话,205.四川话,206.湘语,207.藏语,208.蒙古语";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy201,R.drawable.yy202,R.drawable.yy203,R.drawable.yy204,R.drawable.yy205,R.drawable.yy206,
                R.drawable.yy207,R.drawable.yy208};
        // Same parsing as the foreign-language setter: 8 tokens, 201 to 208, paired by index with
        // the 8 icons above.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            // Parent code 200 links each dialect back to the first-level 200 entry created in
            // setFirstRankCoachTypeInfoMap.
            coachTypeInfoMap.put("coach_type_parent_type","200");
            coachTypeOfDialectInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList200.add(type_name[0]);
        }
    }


    /**
     *  练运动
     */
    public void setCoachTypeOfSportInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "301.健美,302.瑜伽,303.游泳,304.桌球,305.羽毛球,306.网球,307.乒乓球,308.高尔夫球,309.篮球,310.足球," +
                "311.排球,312.沙滩排球,313.跆拳道,314.散打,315.柔术,316.武术,317.拳击,318.射击,319.击剑,320.体操," +
                "321.举重,322.柔道,323.摔跤,324.马术,325.帆船,326.帆板,327.滑板,328.滑雪,329.单车,330.曲棍球," +
                "331.手球,332.棒球";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy301,R.drawable.yy302,R.drawable.yy303,R.drawable.yy304,R.drawable.yy305,R.drawable.yy306,
                R.drawable.yy307,R.drawable.yy308,R.drawable.yy309,R.drawable.yy310,R.drawable.yy311,R.drawable.yy312,
                R.drawable.yy313,R.drawable.yy314,R.drawable.yy315,R.drawable.yy316,R.drawable.yy317,R.drawable.yy318,
                R.drawable.yy319,R.drawable.yy320,R.drawable.yy321,R.drawable.yy322,R.drawable.yy323,R.drawable.yy324,
                R.drawable.yy325,R.drawable.yy326,R.drawable.yy327,R.drawable.yy328,R.drawable.yy329,R.drawable.yy330,
                R.drawable.yy331,R.drawable.yy332};
        // 32 tokens, 301 to 332, each matched to the icon at the same index. Adding a sport means
        // extending both the string and the array at the same position.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","300");
            coachTypeOfSportInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList300.add(type_name[0]);
        }
    }


    /**
     *  练乐器
     */
    public void setCoachTypeOfInstrumentInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "401.钢琴,402.小提琴,403.中提琴,404.大提琴,405.二胡,406.手风琴,407.管风琴,408.电子琴,409.口琴,410.竖琴族," +
                "411.木琴族,412.古筝,413.箫,414.笙,415.琵琶,416.吉他,417.长笛,418.短笛,419.笛类,420.单簧管族," +
                "421.双簧管族,422.铜管,423.萨克斯,424.小号,425.大号,426.长号,427.圆号,428.架子鼓";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy401,R.drawable.yy402,R.drawable.yy403,R.drawable.yy404,R.drawable.yy405,R.drawable.yy406,
                R.drawable.yy407,R.drawable.yy408,R.drawable.yy409,R.drawable.yy410,R.drawable.yy411,R.drawable.yy412,
                R.drawable.yy413,R.drawable.yy414,R.drawable.yy415,R.drawable.yy416,R.drawable.yy417,R.drawable.yy418,
                R.drawable.yy419,R.drawable.yy420,R.drawable.yy421,R.drawable.yy422,R.drawable.yy423,R.drawable.yy424,
                R.drawable.yy425,R.drawable.yy426,R.drawable.yy427,R.drawable.yy428};
        // 28 tokens, 401 to 428, paired by index with the icons above. Entries go to the
        // instrument map, the combined map and coachTypeList400 in string order.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","400");
            coachTypeOfInstrumentInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList400.add(type_name[0]);
        }
    }


    /**
     *  练唱歌
     */
    public void setCoachTypeOfSongInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "501.流行唱法,502.美声唱法,503.民族唱法,504.原生态唱法";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy501,R.drawable.yy502,R.drawable.yy503,R.drawable.yy504};
        // Four singing styles, 501 to 504. The grid list later reads 501, 502 and 503 from the map
        // this fills.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","500");
            coachTypeOfSongInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList500.add(type_name[0]);
        }
    }


    /**
     *  练舞蹈
     */
    public void setCoachTypeOfDanceInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "601.芭蕾舞,602.古典舞,603.民族舞,604.现代舞,605.踢踏舞,606.爵士舞,607.拉丁舞,608.摩登舞,609.街舞,610.迪斯科";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy601,R.drawable.yy602,R.drawable.yy603,R.drawable.yy604,R.drawable.yy605,R.drawable.yy606,
                R.drawable.yy607,R.drawable.yy608,R.drawable.yy609,R.drawable.yy610};
        // Ten tokens, 601 to 610, paired by index with the ten icons above.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","600");
            coachTypeOfDanceInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList600.add(type_name[0]);
        }
    }


    /**
     *  练棋牌
     */
    public void setCoachTypeOfChessInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "701.中国象棋,702.围棋,703.国际象棋,704.斗地主,705.德州扑克,706.五子棋,707.跳棋,708.国际跳棋,709.军棋,710.桥牌," +
                "711.扑克,712.麻将";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy701,R.drawable.yy702,R.drawable.yy703,R.drawable.yy704,R.drawable.yy705,R.drawable.yy706,
                R.drawable.yy707,R.drawable.yy708,R.drawable.yy709,R.drawable.yy710,R.drawable.yy711,R.drawable.yy712};
        // Twelve tokens, 701 to 712. The grid list later reads 712, 702 and 711 in that order, so
        // grid order is set by the grid code, not by this string.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","700");
            coachTypeOfChessInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList700.add(type_name[0]);
        }
    }


    /**
     *  练绘画
     */
    public void setCoachTypeOfDrawingInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "801.中国画,802.油画 ,803.版画,804.水彩画,805.水粉画 ,806.素描,807.速写,808.沙画,809.漫画";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy801,R.drawable.yy802,R.drawable.yy803,R.drawable.yy804,R.drawable.yy805,R.drawable.yy806,
                R.drawable.yy807,R.drawable.yy808,R.drawable.yy809};
        // Nine tokens, 801 to 809, paired by index with the nine icons. Codes 801, 802 and 804
        // also feed the home grid.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","800");
            coachTypeOfDrawingInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList800.add(type_name[0]);
        }
    }


    /**
     *  练学习
     */
    public void setCoachTypeOfStudyInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "901.语文,902.数学,903.英语,904.物理,905.化学,906.生物,907.政治,908.历史,909.地理,910.小学语文," +
                "911.初中语文,912.高中语文,913.小学数学,914.初中数学,915.高中数学,916.小学英语,917.初中英语,918.高中英语," +
                "919.初中物理,920.高中物理,921.初中化学,922.高中化学,923.初中生物,924.高中生物,925.初中政治,926.高中政治," +
                "927.初中历史,928.高中历史,929.初中地理,930.高中地理";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy901,R.drawable.yy902,R.drawable.yy903,R.drawable.yy904,R.drawable.yy905,R.drawable.yy906,
                R.drawable.yy907,R.drawable.yy908,R.drawable.yy909,
                R.drawable.yy901,R.drawable.yy901,R.drawable.yy901,
                R.drawable.yy902,R.drawable.yy902,R.drawable.yy902,
                R.drawable.yy903,R.drawable.yy903,R.drawable.yy903,
                R.drawable.yy904,R.drawable.yy904,
                R.drawable.yy905,R.drawable.yy905,
                R.drawable.yy906,R.drawable.yy906,
                R.drawable.yy907,R.drawable.yy907,
                R.drawable.yy908,R.drawable.yy908,
                R.drawable.yy909,R.drawable.yy909};
        // 30 tokens: 901 to 909 are the nine subjects and 910 to 930 are the school-level
        // variants. The icon array reuses the subject icons for the variants: three each for 901
        // to 903 (910–918) and two each for 904 to 909 (919–930). Index i therefore still lines
        // up; for example, 915 is token 14 and gets yy902.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","900");
            // Codes 901 to 909 are skipped here, so the study map and coachTypeList900 hold only
            // the 21 codes 910 to 930. The nine subject entries still reach the combined map
            // below. The second-level grid for 900 and the "900" list in coachTypeListMap
            // therefore never show 901 to 909.
            if(!"901".equals(type_name[0]) && !"902".equals(type_name[0]) && !"903".equals(type_name[0]) && !"904".equals(type_name[0]) &&
                    !"905".equals(type_name[0]) && !"906".equals(type_name[0]) && !"907".equals(type_name[0]) &&
                    !"908".equals(type_name[0]) && !"909".equals(type_name[0])) {
                coachTypeOfStudyInfoMap.put(type_name[0],coachTypeInfoMap);
                coachTypeList900.add(type_name[0]);
            }
            // This is outside the if, so all 30 study codes get an entry in allCoachTypeInfoMap,
            // each keeping parent 900. setAllCoachTypeList later drops 901 to 909 again by key.
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
        }
    }


    /**
     *  练美食
     */
    public void setCoachTypeOfCateInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "1101.中餐,1102.西餐,1103.日料";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy1101,R.drawable.yy1102,R.drawable.yy1103};
        // Three tokens, 1101 to 1103, parent 1100; all three also appear in the home grid.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","1100");
            coachTypeOfCateInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList1100.add(type_name[0]);
        }
    }


    /**
     *  练购物
     */
    public void setCoachTypeOfShoppingInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "1201.女装,1202.男装,1203.化妆品,1204.奢侈品,1205.饰品,1206.收藏品";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy1201,R.drawable.yy1202,R.drawable.yy1203,R.drawable.yy1204,R.drawable.yy1205,R.drawable.yy1206};
        // Six tokens, 1201 to 1206, parent 1200, paired by index with the six icons.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","1200");
            coachTypeOfShoppingInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList1200.add(type_name[0]);
        }
    }


    /**
     *  练帮手
     */
    public void setCoachTypeOfHelperInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "1301.搬东西,1302.送东西,1303.保洁,1304.买菜做饭,1305.陪孩子,1306.陪老人,1307.陪聊天,1308.干杂活";
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy1301,R.drawable.yy1302,R.drawable.yy1303,R.drawable.yy1304,R.drawable.yy1305,
                R.drawable.yy1306,R.drawable.yy1307,R.drawable.yy1308};
        // Eight tokens, 1301 to 1308, parent 1300. Codes 1301, 1302 and 1304 also feed the home
        // grid.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            coachTypeInfoMap.put("coach_type_parent_type","1300");
            coachTypeOfHelperInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            coachTypeList1300.add(type_name[0]);
        }
    }


    /**
     *  热门
     */
    public void setCoachTypeOfHotInfoMap() {
        // 类型码.名称 以逗号分隔
        String returnStr = "1001.汽车陪练,1002.礼仪陪练,1003.化妆陪练,1004.游戏陪练";
        // 父一级分类码
        String[] parent_codes = {"1001","1002","1003","1004"};
        // 图标 按此顺序放入图标内存数组中
        int[] coach_type_icon_ids = {R.drawable.yy1001,R.drawable.yy1002,R.drawable.yy1003,R.drawable.yy1004};
        // Four tokens, 1001 to 1004. Index i selects the icon and the parent code as well as the
        // token, so all three arrays must keep the same order.
        String[] split_tags = returnStr.split(",");
        for(int i=0;i<split_tags.length;i++) {
            String[] type_name = split_tags[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            // parent_codes[i] equals the entry's own code, so each hot type names itself as
            // parent. No first-level 1000 entry is created by the code here.
            coachTypeInfoMap.put("coach_type_parent_type",parent_codes[i]);
            coachTypeOfHotInfoMap.put(type_name[0],coachTypeInfoMap);
            // Hot types are added to no coachTypeList and no second-level grid map. They reach the
            // rest of the code through the home grid list and the combined map, and
            // setAllCoachTypeList filters them out.
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
        }
    }


    /**
     *  一级十二个分类
     */
    public void setFirstRankCoachTypeInfoMap() {
        // 类型码.名称
        String[] returnStrs = {"100.练外语","200.练方言","300.练运动","400.练乐器","500.练唱歌","600.练舞蹈","700.练棋牌","800.练绘画",
                "900.练学习","1100.练美食","1200.练购物","1300.练帮手"};
        // Icon i belongs to the string at index i. The twelve first-level codes skip 1000.
        int[] coach_type_icon_ids = {R.drawable.yy100,R.drawable.yy200,R.drawable.yy300,R.drawable.yy400,R.drawable.yy500,R.drawable.yy600,
                R.drawable.yy700,R.drawable.yy800,R.drawable.yy900,R.drawable.yy1100,R.drawable.yy1200,R.drawable.yy1300};
        // returnStrs is already an array, so no comma split is needed. Each element is split on
        // the escaped dot; for example, "1100.练美食" gives 1100 and its name.
        for(int i=0;i<returnStrs.length;i++) {
            String[] type_name = returnStrs[i].split("\\.");
            HashMap<String,Object> coachTypeInfoMap = new HashMap<>();
            coachTypeInfoMap.put("coach_type",type_name[0]);
            coachTypeInfoMap.put("coach_type_desc",type_name[1]);
            coachTypeInfoMap.put("coach_type_icon_id",coach_type_icon_ids[i]);
            // 一级父界别设0
            coachTypeInfoMap.put("coach_type_parent_type","0");
            // These first-level entries are also in allCoachTypeInfoMap under keys such as "100"
            // and "1300". Because setAllCoachTypeList does not exclude them, they end up in
            // allCoachTypeList alongside the second-level codes.
            firstRankCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
            allCoachTypeInfoMap.put(type_name[0],coachTypeInfoMap);
        }
    }


    /**
     *  HeadFragment顶部九宫格信息列表
     */
    public void setHeadFragmentCoachTypeInfoMapList() {
        // 热门
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHotInfoMap.get("1001"));
        // The list is read in fixed blocks of four. The hot block here holds 1001, 1004, 1003,
        // 1002 in that order. Each later block is a first-level entry followed by three of its
        // second-level entries, giving 48 entries in all. Map.get returns null for a missing code
        // and that null would be added, so each code named here must exist in the map it is read
        // from.
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHotInfoMap.get("1004"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHotInfoMap.get("1003"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHotInfoMap.get("1002"));
        // 运动
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("300"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfSportInfoMap.get("304"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfSportInfoMap.get("302"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfSportInfoMap.get("301"));
        // 外语
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("100"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfForeignLanguageInfoMap.get("101"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfForeignLanguageInfoMap.get("102"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfForeignLanguageInfoMap.get("104"));
        // 方言
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("200"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDialectInfoMap.get("201"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDialectInfoMap.get("202"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDialectInfoMap.get("204"));
        // 唱歌
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("500"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfSongInfoMap.get("501"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfSongInfoMap.get("502"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfSongInfoMap.get("503"));
        // 美食
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("1100"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfCateInfoMap.get("1101"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfCateInfoMap.get("1102"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfCateInfoMap.get("1103"));
        // 购物
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("1200"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfShoppingInfoMap.get("1201"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfShoppingInfoMap.get("1202"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfShoppingInfoMap.get("1203"));
        // 舞蹈
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("600"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDanceInfoMap.get("604"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDanceInfoMap.get("607"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDanceInfoMap.get("603"));
        // 乐器
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("400"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfInstrumentInfoMap.get("401"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfInstrumentInfoMap.get("402"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfInstrumentInfoMap.get("416"));
        // 棋牌
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("700"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfChessInfoMap.get("712"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfChessInfoMap.get("702"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfChessInfoMap.get("711"));
        // 绘画
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("800"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDrawingInfoMap.get("801"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDrawingInfoMap.get("802"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfDrawingInfoMap.get("804"));
        // 学习
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("900"));
        // Read from the filtered study map, so only codes 910 to 930 can be used here; asking for
        // 901 to 909 would return null.
        headFragmentCoachTypeInfoMapList.add(coachTypeOfStudyInfoMap.get("912"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfStudyInfoMap.get("915"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfStudyInfoMap.get("920"));
        // 帮手
        headFragmentCoachTypeInfoMapList.add(firstRankCoachTypeInfoMap.get("1300"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHelperInfoMap.get("1301"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHelperInfoMap.get("1302"));
        headFragmentCoachTypeInfoMapList.add(coachTypeOfHelperInfoMap.get("1304"));
    }


    /**
     *  所有分类列表 需要去除900中间细分类型 及 热门类型的总分类
     */
    public void setAllCoachTypeList() {
        // An explicit iterator over entrySet; only keys are read and nothing is removed. HashMap
        // iteration order is unspecified, so allCoachTypeList follows neither numeric nor category
        // order and may differ from the order of any per-category list.
        Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = allCoachTypeInfoMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, HashMap<String, Object>> entry = iterator.next();
            String key = entry.getKey();
            // Drops the four hot codes and the nine study subject codes 901 to 909. Every other
            // key is kept, including the twelve first-level codes such as "100". Example: "915"
            // passes all thirteen checks and is added, while "903" fails and is skipped.
            if(!key.equals("1001") && !key.equals("1002") && !key.equals("1003") && !key.equals("1004")  //热门类型的总分类
                    && !key.equals("901") && !key.equals("902") && !key.equals("903") && !key.equals("904") && !key.equals("905")
                    && !key.equals("906") && !key.equals("907") && !key.equals("908") && !key.equals("909")  //900类型的子分类
            ) {
                allCoachTypeList.add(key);
            }
        }

    }

    /**
     *  获取十二个二级展示九宫格的Map
     */
    public void setGetNineMapsMap() {
        // Stores the category map objects themselves, so later changes to a category map show
        // through this lookup. Each key is a first-level code and each value maps second-level
        // codes to their info maps.
        getNineMapsMap.put("100",coachTypeOfForeignLanguageInfoMap);
        getNineMapsMap.put("200",coachTypeOfDialectInfoMap);
        getNineMapsMap.put("300",coachTypeOfSportInfoMap);
        getNineMapsMap.put("400",coachTypeOfInstrumentInfoMap);
        getNineMapsMap.put("500",coachTypeOfSongInfoMap);
        getNineMapsMap.put("600",coachTypeOfDanceInfoMap);
        getNineMapsMap.put("700",coachTypeOfChessInfoMap);
        getNineMapsMap.put("800",coachTypeOfDrawingInfoMap);
        // The study map excludes 901 to 909, so the 900 grid offers only the school-level variants
        // 910 to 930.
        getNineMapsMap.put("900",coachTypeOfStudyInfoMap);
        getNineMapsMap.put("1100",coachTypeOfCateInfoMap);
        getNineMapsMap.put("1200",coachTypeOfShoppingInfoMap);
        getNineMapsMap.put("1300",coachTypeOfHelperInfoMap);
    }


    /**
     *  各分类列表 有：100,200,300,400,500,600,700,800,900,1100,1200,1300 12个列表
     */
    public void setCoachTypeListMap() {
        // Each value is the list object filled by a category setter, in source-string order. There
        // is no key for the hot codes, since they have no list.
        coachTypeListMap.put("100",coachTypeList100);
        coachTypeListMap.put("200",coachTypeList200);
        coachTypeListMap.put("300",coachTypeList300);
        coachTypeListMap.put("400",coachTypeList400);
        coachTypeListMap.put("500",coachTypeList500);
        coachTypeListMap.put("600",coachTypeList600);
        coachTypeListMap.put("700",coachTypeList700);
        coachTypeListMap.put("800",coachTypeList800);
        // coachTypeList900 holds 910 to 930 only, matching the 900 entry in getNineMapsMap.
        coachTypeListMap.put("900",coachTypeList900);
        coachTypeListMap.put("1100",coachTypeList1100);
        coachTypeListMap.put("1200",coachTypeList1200);
        coachTypeListMap.put("1300",coachTypeList1300);
    }



}
