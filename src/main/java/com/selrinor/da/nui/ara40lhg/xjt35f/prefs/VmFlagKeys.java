/*
 * Holds string keys for VM flag settings; three of the values share the vm_cap_flag_ start.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

public class VmFlagKeys {
    public static final String vmFlagConfig = "vm_flag_config";  //vm标志配置

    public static final String vmCapFlagPkg = "vm_cap_flag_pkg_"; //能力标志云端配置--针对包+能力标志

    /**
     * 保存 获取云端能力标志 上次拉取时间
     */
    public static final String vmCapFlagLastPullTime = "vm_cap_flag_last_pull_time"; // long

    /**
     * VM去除64位应用 云标配具体配置项
     */
    public static final String vmCapFlagRemove64bitPkg = "vm_cap_flag_remove_64bit_pkg_"; //String 返回的json内容

    /**
     * vm伪装 设备信息 按包名缓存在sp中，启动app时，分配的vm设备伪装信息
     */
    public static final String vmUserFakeDeviceInfo = "vm_user_fake_device_info_";
    /**
     * Ends in an underscore, like vmCapFlagPkg, vmCapFlagRemove64bitPkg and vmUserFakeDeviceInfo.
     */
    public static final String hasFakeSerialno = "has_fake_serialno_";

}
