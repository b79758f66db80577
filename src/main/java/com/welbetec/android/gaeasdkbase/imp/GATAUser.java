package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;

/**
 * Player identity and profile events. The other methods take the same userId that login was given.
 */
public interface GATAUser {
    /**
     * 玩家登录游戏
     *
     * @param userId     玩家id
     * @param accountId  玩家普通帐号
     * @param platformId 平台id
     */
    void login(Context context, String userId, String accountId, int platformId);

    /**
     * 用于玩家注册
     *
     * @param userId    玩家id
     * @param accountId 玩家普通帐号
     */
    void regist(Context context, String userId, String accountId);

    /**
     * 玩家登出游戏
     *
     * @param userId 玩家id
     */
    void logout(Context context, String userId);

    /**
     * 设置玩家角色等级
     *
     * @param userId    玩家id
     * @param roleLevel 角色等级 0-1000
     */
    void setLevel(Context context, String userId, int roleLevel);

    /**
     * 设置玩家年龄
     *
     * @param userId 玩家id
     * @param age    玩家年龄 1-150
     */
    void setAge(Context context, String userId, int age);

    /**
     * 设置玩家性别
     *
     * @param userId 玩家id
     * @param gender 玩家性别
     */
    void setGender(Context context, String userId, GAEAConstant.GATAGender gender);

    /**
     * 设置游戏服务器
     *
     * @param userId        玩家id
     * @param gameServerId  游戏服务器id
     */
    void setGameServer(Context context, String userId, String gameServerId);

    /**
     * 用于游戏内第三方账号登陆
     *
     * @param userId      玩家id
     * @param gaeaAccountId gaea账号
     */
    void gaeaLogin(Context context, String userId, String gaeaAccountId);
}
