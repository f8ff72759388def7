/*
 * Holds fixed Android package-name strings and groups them into arrays and lists so other code can
 * test whether a package id belongs to a given set. Single constants are declared first, and the
 * groups below reuse them alongside inline literals, so one id can appear in several groups.
 * Nothing is computed at run time: every value is fixed when the class loads and there is no
 * instance state. Matching against any group is by exact string, so both prefixes and letter case
 * must agree.
 */
package com.selrinor.da.nui.jsbridge;

import java.util.Arrays;
import java.util.List;

public class PackageNames {

    /**
     * Values are case-sensitive ids, so a check matches only the exact text; sofunnySausage and
     * hxrfJoytok keep their capitals and would not match an all-lowercase id.
     */
    public static final String yicongAnts = "com.yicong.ants";
    public static final String chainTouristMaster = "com.chain.tourist.master";
    public static final String tencentSgqyz = "com.tencent.tmgp.sgqyz";
    public static final String tencentTstl = "com.tencent.tmgp.tstl";
    public static final String kuaishouNebula = "com.kuaishou.nebula";
    public static final String gzcarmi = "com.gzcarmi";
    public static final String tencentMobileqq = "com.tencent.mobileqq";
    public static final String evernote = "com.evernote";
    public static final String sinaWeibo = "com.sina.weibo";
    public static final String bilibili = "tv.danmaku.bili";
    public static final String ctripView = "ctrip.android.view";
    public static final String taobaoQianniu = "com.taobao.qianniu";
    public static final String ifreetalk = "com.ifreetalk.ftalk";
    public static final String baiduNetdisk = "com.baidu.netdisk";
    public static final String androidVending = "com.android.vending";
    public static final String crycxMessenger = "org.crycx.messenger";
    public static final String tencentEyouEygy = "com.tencent.tmgp.eyou.eygy";
    public static final String neteaseSkyMi = "com.netease.sky.mi";
    public static final String tgcSkyTestGold = "com.tgc.sky.android.test.gold";
    public static final String neteaseSkyVivo = "com.netease.sky.vivo";
    public static final String neteaseSky = "com.netease.sky";
    public static final String milecnMilevideo = "com.milecn.milevideo";
    public static final String xunmengPinduoduo = "com.xunmeng.pinduoduo";
    public static final String xiaomiGamecenterSdk = "com.xiaomi.gamecenter.sdk.service";
    public static final String vivoSdkPlugin = "com.vivo.sdkplugin";
    public static final String neteaseSkyNearmeGamecenter = "com.netease.sky.nearme.gamecenter";
    public static final String tencentMm = "com.tencent.mm";
    public static final String oppoUsercenter = "com.oppo.usercenter";
    public static final String hxrfJoytok = "com.hxrf.joyTok";
    /**
     * Starts with a dot, so it is a tail fragment rather than a full id; appending it to
     * neteaseSky gives "com.netease.sky.nearme.gamecenter", the value of
     * neteaseSkyNearmeGamecenter.
     */
    public static final String nearmeGamecenterSuffix = ".nearme.gamecenter";
    public static final String heytapUsercenter = "com.heytap.usercenter";
    public static final String heytapHtms = "com.heytap.htms";
    public static final String heytapVip = "com.heytap.vip";
    public static final String huaweiHwid = "com.huawei.hwid";
    public static final String tencentWework = "com.tencent.wework";
    public static final String tencentImce = "com.tencent.imce";
    public static final String sofunnySausage = "com.sofunny.Sausage";
    public static final String alipay = "com.eg.android.AlipayGphone";
    public static final String lilithRokCn = "com.lilithgames.rok.offical.cn";
    public static final String douyinAweme = "com.ss.android.ugc.aweme";
    /**
     * Holds the same text as tencentMobileqq, so a comparison against either constant gives the
     * same result.
     */
    public static final String mobileqqAlt = "com.tencent.mobileqq";
    public static final String dingtalk = "com.alibaba.android.rimet";
    public static final String tencentQqlite = "com.tencent.qqlite";
    public static final String quarkLianxin = "cn.quarkblockchain.lianxin";

    public static final String quyundongSay = "com.quyundong.say";
    public static final String ninesixshopSay = "com.ninesixshop.say";

    public static final String zar = "com.y100824710.zar";
    public static final String qihooMagic = "com.qihoo.magic";
    public static final String doubleopenWxskzs = "com.doubleopen.wxskzs";
    public static final String freeFire = "com.dts.freefireth";

    public static final String whatsapp = "com.whatsapp";
    public static final String facebookKatana = "com.facebook.katana";
    public static final String facebookOrca = "com.facebook.orca";
    public static final String twitterAndroid = "com.twitter.android";
    public static final String taobao = "com.taobao.taobao";
    public static final String huaweiSystemManager = "com.huawei.systemmanager";

    public static final String gifmaker = "com.smile.gifmaker";
    public static final String karaoke = "com.tencent.karaoke";
    public static final String unionpay = "com.unionpay";
    /**
     * The array reference is final but its elements can still be reassigned by any caller. This
     * group mixes a named constant with an inline literal.
     */
    public static final String[] storeAppPackages = new String[]{androidVending, "com.google.android.play.games"};
    /**
     * milecnMilevideo also sits in sayAppPackages, so a membership test for that id succeeds in
     * both groups.
     */
    public static final String[] chatAppPackages = new String[]{tencentMobileqq, dingtalk,milecnMilevideo};
    /**
     * Grouping is by listing rather than by prefix: freeFire shares this array with three
     * com.netease.sky variants.
     */
    public static final String[] neteaseGamePackages = new String[]{freeFire, neteaseSkyMi, neteaseSkyVivo, neteaseSkyNearmeGamecenter};
    /**
     * Arrays.asList returns a fixed-size list backed by its arguments: set works, but add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<String> videoAppPackages = Arrays.asList(kuaishouNebula, gzcarmi);
    public static final String[] alibabaPackages = new String[]{alipay, "com.taobao.idlefish", "com.taobao.litetao", "com.cainiao.wireless", "com.taobao.movie.android", "com.tmall.wireless", "com.taobao.trip", taobaoQianniu, "com.alibaba.wireless", "com.taobao.etao", "com.aitaobao", "com.aliyun.alink", "com.alicom.smartdail", "com.alibaba.aliyun", "com.alibaba.wireless.lstretailer", "com.citic21.user", "com.alibaba.cloudmail", "com.taobao.newjob", "com.taobao.wwseller", "com.taobao.trip.merchant", "com.imoetao.cmc", "com.alibaba.mobileim"};
    /**
     * Not final, so the whole array can be replaced at run time, unlike the final groups. Five of
     * its ids (qihooMagic, com.lbe.parallel, com.godinsec.godinsec_private_space,
     * com.svm.proteinbox, com.bly.dkplat) recur in cloneBoxPackages. The three bin.mt.plus ids are
     * listed separately because only exact matches count.
     */
    public static String[] cloneAppPackages = new String[]{"com.lbe.parallel", "com.bly.dkplat", "com.godinsec.godinsec_private_space", qihooMagic, "com.qihoo.magicmutiple", "com.rinzz.avatar", "com.svm.proteinbox", "com.felix.wxmultopen", "com.vmos.app", "com.cxab.magicbox", "com.sheep2.dkfs", "com.deniu.multi", "com.qihoo.magic.xposed", "com.tyzhzxl.duokai", "com.geetol_fenshen", "com.sheep2.xyfs", "com.qqkj66.virtualapp", "com.jtjsb.yingyongfenshen", "com.excean.masteraid", "com.ziyi18.virtualapp_9", "com.excean.maid", "com.doubleopen.wxfssk", "com.tools.vaclone", "com.excean.multiaid", "com.excean.dualaid", "com.qihoo360.mobilesafe", "bin.mt.plus.canary", "bin.mt.plus", "bin.mt.plus.Main"};
    public static String[] shareAppPackages = new String[]{alipay, taobao, sinaWeibo};
    /**
     * The last entry ends with nearmeGamecenterSuffix, so a suffix check on it would also succeed.
     */
    public static final String[] miscAppPackages = new String[]{"com.jingdong.app.mall", "com.tencent.tmgp.wksg", ifreetalk, "com.buli", "com.yijiupi.shopmall", "uni.UNI63344FD", "com.zxwysh", "com.imaginer.yunji",
            "com.whwy.equchong", "me.ele", xunmengPinduoduo, "com.x7game", "com.blsm.toolbox", "com.quyum.store", crycxMessenger, "com.dcloud.BGNHQPDOXDG", "com.dcloud.EBRIOJYGVS", "com.chinatelecom.bestpayclient", "com.duomi.jlbb.nearme.gamecenter"};
    /**
     * Empty and fixed-size: contains always returns false and add throws. The field is not final,
     * so it can be reassigned to another list.
     */
    public static List<String> emptyPackageList = Arrays.asList();
    public static List<String> overseasAppPackages = Arrays.asList(whatsapp, facebookKatana);
    /**
     * asList wraps the given array directly, so the list has exactly these ten entries in this
     * order.
     */
    public static final List<String> cloneBoxPackages = Arrays.asList(new String[]{qihooMagic, doubleopenWxskzs, "com.lbe.parallel", "com.godinsec.godinsec_private_space", "com.svm.proteinbox", "com.svm.proteinbox_multi", "c.l.a", "com.xunrui.duokai_box", "com.bly.dkplat", "com.kuihua.wxsk"});
    /**
     * Ten ids: seven built on the neteaseSky prefix, plus tencentEyouEygy and two com.tgc.sky ids.
     * Four of them are shared with neteaseGamePackages.
     */
    public static final List<String> skyGamePackages = Arrays.asList(neteaseSky, "com.netease.sky.bilibili", neteaseSkyVivo, "com.netease.sky.huawei", neteaseSkyNearmeGamecenter, neteaseSkyMi, tencentEyouEygy, "com.netease.sky.aligames", "com.tgc.sky.android", tgcSkyTestGold);
    public static final List<String> sayAppPackages = Arrays.asList(quyundongSay, milecnMilevideo, ninesixshopSay);;
    public static final List<String> paymentAppPackages = Arrays.asList(alipay, taobao, xunmengPinduoduo);
    /**
     * androidVending also appears in storeAppPackages.
     */
    public static final List<String> unionPayPackages = Arrays.asList(unionpay, androidVending);;
    /**
     * Overlaps other groups: ninesixshopSay is in sayAppPackages and "com.quyum.store" is in
     * miscAppPackages.
     */
    public static final List<String> watchedAppPackages = Arrays.asList(new String[]{"com.earn.zysx", yicongAnts, chainTouristMaster, "cn.weizhennic.plus", ninesixshopSay, "com.ijiaotai.caixianghui", "io.xiaoshnegyi.app", "com.quyum.store"});;


    /**
     * Packages for which the app ships a bundled ABI-specific apk. No bundled apk is part of the
     * project, so the list is empty.
     */
    public static final List<String> INNER_APK_PACKAGES = Arrays.asList();
}
