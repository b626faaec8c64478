package com.zennotro.cloudpracticepartner.bean.coach;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes step by hundreds according to the first letter of the constant name: A is 1xx, B is 2xx,
 * up to Z at 26xx, and OTHER sits alone at 2701. A new constant should take the next free number
 * in its letter's block. Each code must be unique, because the static block keys CodeMap by code
 * and a repeated code would leave only the later constant reachable through fromCode.
 */
public enum VehicleBrandEnum {
    UNSET(-1, "未设定"), // 未设定
    AODI(101, "奥迪"), // 奥迪
    AOKESI(102, "奥克斯"), // 奥克斯
    AERFA(103, "阿尔法·罗密欧"), // 阿尔法·罗密欧
    ASIDUN(104, "阿斯顿·马丁"), // 阿斯顿·马丁
    ANCHI(105, "安驰"), // 安驰
    BENTIAN(201, "本田"), // 本田
    BIEKE(202, "别克"), // 别克
    BAOMA(203, "宝马"), // 宝马
    BIYADI(204, "比亚迪"), // 比亚迪
    BENCHI(205, "奔驰"), // 奔驰
    BIAOZHI(206, "标致"), // 标致
    BAOSHIJIE(207, "保时捷"), // 保时捷
    BEIQI(208, "北汽"), // 北汽
    BENTENG(209, "奔腾"), // 奔腾
    BAOLONG(210, "宝龙"), // 宝龙
    BINLI(211, "宾利"), // 宾利
    BAOJUN(212, "宝俊"), // 宝俊
    CHANGAN(301, "长安"), // 长安
    CHANGHE(302, "昌河"), // 昌河
    CHUANQIYEMA(303, "川汽野马"), // 川汽野马
    DAZHONG(401, "大众"), // 大众
    DONGFENG(402, "东南"), // 东南
    DS(403, "DS"), // DS
    DAYU(404, "大宇"), // 大宇
    DATONG(405, "大通"), // 大通
    DIHAO(406, "帝豪"), // 帝豪
    DAOQI(407, "道奇"), // 道奇
    DADI(408, "大迪"), // 大迪
    DONGFENGFENGSHENG(409, "东风风神"), // 东风风神
    DAFA(410, "大发"), // 大发
    FENGTIAN(601, "丰田"), // 丰田
    FUTIAN(602, "福田"), // 福田
    FUTE(603, "福特"), // 福特
    FEIYATE(604, "菲亚特"), // 菲亚特
    FENGXING(605, "风行"), // 风行
    FALALI(606, "法拉利"), // 法拉利
    FUDI(607, "福迪"), // 福迪
    GUANGGANG(701, "光冈"), // 光冈
    GUANGZHOUYUNBAO(702, "广州云豹"), // 广州云豹
    GUANGQI(703, "广汽"), // 广汽
    GUIZHOUYUNQUE(704, "贵州云雀"), // 贵州云雀
    GMC(705, "GMC"), // GMC
    HAFEI(801, "哈飞"), // 哈飞
    HAIMA(802, "海马"), // 海马
    HUAPU(803, "华普"), // 华普
    HONGQI(804, "红旗"), // 红旗
    HUATAI(805, "华泰"), // 华泰
    HANMA(806, "悍马"), // 悍马
    HUANGHAI(807, "黄海"), // 黄海
    HUAXIANGFUQI(808, "华翔富奇"), // 华翔富奇
    JILI(1001, "吉利"), // 吉利
    JINBEI(1002, "金杯"), // 金杯
    JIANGHUAI(1003, "江淮"), // 江淮
    JIPU(1004, "吉普"), // 吉普
    JINLONG(1005, "金龙"), // 金龙
    JIANGLING(1006, "江铃"), // 江铃
    JIEBAO(1007, "捷豹"), // 捷豹
    JIAO(1008, "吉奥"), // 吉奥
    JIANGNAN(1009, "江南"), // 江南
    JINCHENGCHEGONG(1010, "金城车工"), // 金城车工
    JINGLINGSMART(1011, "精灵smart"), // 精灵smart
    JIULONG(1012, "九龙"), // 九龙
    KAIDILAKE(1101, "凯迪拉克"), // 凯迪拉克
    KELAISILE(1102, "克莱斯勒"), // 克莱斯勒
    KAIRUI(1103, "开瑞"), // 开瑞
    LINGMU(1201, "铃木"), // 铃木
    LEIKESASI(1202, "雷克萨斯"), // 雷克萨斯
    LUHU(1203, "路虎"), // 路虎
    LIFAN(1204, "力帆"), // 力帆
    LANQIYA(1205, "蓝旗亚"), // 蓝旗亚
    LINKEN(1206, "林肯"), // 林肯
    LAOSILAISI(1207, "劳斯莱斯"), // 劳斯莱斯
    LUFENG(1208, "陆风"), // 陆风
    LAOBOJINI(1209, "兰博基尼"), // 兰博基尼
    LEINUO(1210, "雷诺"), // 雷诺
    LIANHUA(1211, "莲花"), // 莲花
    LILIAN(1212, "理念"), // 理念
    MAZIDA(1301, "马自达"), // 马自达
    MINI(1302, "MINI"), // MINI
    MG(1303, "MG"), // MG
    MEIYA(1304, "美亚"), // 美亚
    MASALADI(1305, "玛莎拉蒂"), // 玛莎拉蒂
    NANYA(1401, "南亚"), // 南亚
    NANQIXINYAATU(1402, "南汽新雅途"), // 南汽新雅途
    NAZHIJIE(1403, "纳智捷"), // 纳智捷
    OUBAO(1501, "欧宝"), // 欧宝
    OULANG(1502, "欧朗"), // 欧朗
    OUGE(1503, "讴歌"), // 讴歌
    PANGDIYAKE(1601, "庞蒂亚克"), // 庞蒂亚克
    QIRUI(1701, "奇瑞"), // 奇瑞
    QIYA(1702, "起亚"), // 起亚
    QINGLING(1703, "庆铃"), // 庆铃
    QUANQIUYING(1704, "全球鹰"), // 全球鹰
    QICHENG(1705, "启辰"), // 启辰
    RICHAN(1801, "日产"), // 日产
    RONGWEI(1802, "荣威"), // 荣威
    RUIQI(1803, "瑞麒"), // 瑞麒
    SANLING(1901, "三菱"), // 三菱
    SIKEDA(1902, "斯柯达"), // 斯柯达
    SHUANGHUAN(1903, "双环"), // 双环
    SIMING(1904, "思铭"), // 思铭
    SHENLONG(1905, "申龙"), // 申龙
    SIBALU(1906, "斯巴鲁"), // 斯巴鲁
    SHANGHAIHUIZHONG(1907, "上海汇众"), // 上海汇众
    SABO(1908, "萨博"), // 萨博
    SHANQIDELONG(1909, "陕汽德龙"), // 陕汽德龙
    SHANGQIYIZHENG(1910, "上汽仪征"), // 上汽仪征
    SHUANGLONG(1911, "双龙"), // 双龙
    SPIRRA(1912, "SPIRRA"), // SPIRRA

    TIANMA(2001, "天马"), // 天马

    WOAIWO(2301, "沃尔沃"), // 沃尔沃
    WANGFENG(2302, "万丰"), // 万丰
    WULING(2303, "五菱"), // 五菱
    WEIQI(2304, "威麟"), // 威麟

    XIALI(2401, "夏利"), // 夏利
    XIANDAI(2402, "现代"), // 现代
    XUETIELONG(2403, "雪铁龙"), // 雪铁龙
    XUEFULAN(2404, "雪佛兰"), // 雪佛兰
    XINKAI(2405, "新凯"), // 新凯
    XIANAOGUO(2406, "西安奥拓"), // 西安奥拓

    YIQI(2501, "一汽"), // 一汽
    YUEJIN(2502, "跃进"), // 跃进
    YINGFEINIDI(2503, "英菲尼迪"), // 英菲尼迪
    YINGLUN(2504, "英伦"), // 英伦
    YONGYUAN(2505, "永源"), // 永源

    ZHONGHUA(2601, "中华"), // 中华
    ZHONGXIN(2602, "中兴"), // 中兴
    ZHONGTONG(2603, "中通"), // 中通
    ZHONGSHUN(2604, "中顺"), // 中顺
    ZHONGTAI(2605, "众泰"), // 众泰
    ZHONGKEHUABEI(2606, "中客华北"), // 中客华北

    /**
     * OTHER is a real stored value, unlike UNSET, which fromCode also returns for codes it does
     * not know.
     */
    OTHER(2701, "其它"), // 其它

    ;

    /**
     * Filled in the static block rather than in the constructor. Enum constants are built before
     * static fields are set, so CodeMap is still null while the constructor runs.
     */
    private static Map<Integer, VehicleBrandEnum> CodeMap;
    static {
        CodeMap = new HashMap<>();
        for (VehicleBrandEnum p : VehicleBrandEnum.values()) {
            CodeMap.put(p.getCode(), p);
        }
    }


    private int code;
    private String description;

    private VehicleBrandEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    /**
     * CodeMap is built once, from the codes the constants had at class load. After setCode,
     * fromCode still finds a constant by its old code, not its new one.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Never returns null. Any code not in the map, for example 0 from an unset int, gives UNSET,
     * and so does -1.
     */
    public static VehicleBrandEnum fromCode(int code) {
        if (CodeMap.containsKey(code))
            return CodeMap.get(code);
        else
            return UNSET;
    }
}
