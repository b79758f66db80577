/*
 * Six kinds of game task, from guide line and daily tasks to other.
 */
package com.welbetec.android.gaeasdkbase.enums;

/**
 * Describe: 游戏任务类型枚举
 */
public enum GAEATaskType {
    GuideLine, MainLine, BranchLine, Daily, Activity, Other
}
