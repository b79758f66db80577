/*
 * Builds and serves a fixed table of short UI strings for eight locale keys, each table mapping
 * the integer ids 1 through 15 to text. init fills a static HashMap of SparseArrays, and it must
 * run before getString, which dereferences that map directly. getString first passes the requested
 * locale through getLanguage. getLanguage keeps only the seven listed non-English keys and turns
 * everything else into "en", so an unsupported locale gets English text rather than a missing
 * table.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

public class DalleRioLanguageUtil {
	private static final String TAG = "DalleRioLanagueUtil";
	/**
	 * Keyed by exact, case-sensitive locale strings such as "zh-tw" or "ko-KR"; null until init
	 * has run at least once.
	 */
	private static HashMap<String, SparseArray<String>> sLanguageMap;

	/**
	 * Each call builds a new map and replaces the old one, so repeated calls rebuild the same
	 * tables. Every table fills the same ids 1 through 15, so any of these ids resolves in every
	 * language; an id left out of one table would come back as the empty default only for that
	 * language.
	 */
	public static void init() {
		sLanguageMap = new HashMap<String, SparseArray<String>>();
		// 繁体 zh-tw
		SparseArray<String> stringMap = new SparseArray<String>();
		stringMap.put(1, "您確定要關閉儲值頁面嗎?");
		stringMap.put(2, "確定");
		stringMap.put(3, "取消");
		stringMap.put(4, "您確定要退出嗎?");
		stringMap.put(5, "友情提示");
		stringMap.put(6, "獲取商品數據失敗,稍後再試!");
		stringMap.put(7, "分享成功！");
		stringMap.put(8, "退出");
		stringMap.put(9, "是否退出?");
		stringMap.put(10, "是");
        stringMap.put(11, "否");
        stringMap.put(12, "分享失敗");
        stringMap.put(13, "其他帳號登錄");
		stringMap.put(14, "是否刪除此用戶");
		stringMap.put(15, "請稍等...");
		// Each key stored here must also appear in the checks in getLanguage; a table stored under
		// a key missing from that list is never reached, because getLanguage rewrites that key to
		// "en".
		sLanguageMap.put("zh-tw", stringMap);
		// 中国 zh-cn
		SparseArray<String> stringMap1 = new SparseArray<String>();
		stringMap1.put(1, "您确定要关闭充值页面吗?");
		stringMap1.put(2, "确定");
		stringMap1.put(3, "取消");
		stringMap1.put(4, "您确定要退出吗?");
		stringMap1.put(5, "友情提示");
		stringMap1.put(6, "获取商品数据失败,稍后再试!");
		stringMap1.put(7, "分享成功！");
		stringMap1.put(8, "退出");
		stringMap1.put(9, "您确定退出吗?");
		stringMap1.put(10, "是");
		stringMap1.put(11, "否");
		stringMap1.put(12, "分享失败");
		stringMap1.put(13, "其他账号登录");
		stringMap1.put(14, "是否删除此用户");
		stringMap1.put(15, "请稍等...");
		sLanguageMap.put("zh-cn", stringMap1);
		// 新加坡 zh-sg
				SparseArray<String> stringMap2 = new SparseArray<String>();
				stringMap2.put(1, "您确定要关闭充值页面吗?");
				stringMap2.put(2, "确定");
				stringMap2.put(3, "取消");
				stringMap2.put(4, "您确定要退出吗?");
				stringMap2.put(5, "友情提示");
				stringMap2.put(6, "获取商品数据失败,稍后再试!");
				stringMap2.put(7, "分享成功！");
				stringMap2.put(8, "退出");
				stringMap2.put(9, "是否退出?");
				stringMap2.put(10, "是");
				stringMap2.put(11, "否");
				stringMap2.put(12, "分享失败");
				stringMap2.put(13, "其他账号登录");
				stringMap2.put(14, "是否删除此用户");
				stringMap2.put(15, "请稍等...");
				sLanguageMap.put("zh-sg", stringMap2);
				
		// vi Tieng viet
		SparseArray<String> stringMap3 = new SparseArray<String>();
		stringMap3.put(1, "Bạn xác định đóng trang này");
		stringMap3.put(2, "Ok");
		stringMap3.put(3, "Huỷ");
		stringMap3.put(4, "Bạn xác định thoát chứ");
		stringMap3.put(5, "Nhắc hữu tình");
		stringMap3.put(6, "Nhận tham số thương phẩm thất bại, vui lòng thử lại");
		stringMap3.put(7, "Chia sẻ thành công!");
		stringMap3.put(8, "Thoát");
		stringMap3.put(9, "Thoát chứ?");
		stringMap3.put(10, "Có");
		stringMap3.put(11, "Không");
		stringMap3.put(12, "Chia sẻ thất bại");
		stringMap3.put(13, "Đăng nhập tài khoản khác");
		stringMap3.put(14, "Huỷ chứ");
		stringMap3.put(15, "请稍等...");
		// The "vi" and "th" keys are plain language codes without a region part, so callers must
		// pass exactly "vi" or "th" to reach these tables.
		sLanguageMap.put("vi", stringMap3);

		// 泰文
		SparseArray<String> stringMap4 = new SparseArray<String>();
		stringMap4.put(1, "คุณยืนยันจะปิดหน้าเติมเงินไหม?");
		stringMap4.put(2, "ยืนยัน");
		stringMap4.put(3, "ยกเลิก");
		stringMap4.put(4, "คุณยืนยันว่าออกใช่ไหม");
		stringMap4.put(5, "แจ้งเตือน");
		stringMap4.put(6, "รับข้อมูลสินค้าล้มเหลว กรุณาลองใหม่อีกครั้ง!");
		stringMap4.put(7, "แชร์สำเร็จ!");
		stringMap4.put(8, "ออก");
		stringMap4.put(9, "ออกหรือไม่");
		stringMap4.put(10, "ใช่");
		stringMap4.put(11, "ไม่");
		stringMap4.put(12, "แชร์ล้มเหลว");
		stringMap4.put(13, "ล็อกอินบัญชีอื่น");
		stringMap4.put(14, "ลบหรือไม่?");
		stringMap4.put(15, "请稍等...");
		sLanguageMap.put("th", stringMap4);

		// 韩文 ko-KR
		SparseArray<String> stringMap5 = new SparseArray<String>();
		stringMap5.put(1, "충전화면을 닫겠습니까?");
		stringMap5.put(2, "확인");
		stringMap5.put(3, "취소");
		stringMap5.put(4, "종료하겠습니까?");
		stringMap5.put(5, "TIP");
		stringMap5.put(6, "상품 정보를 읽어오는데 실패했습니다. 다시 시도하세요!");
		stringMap5.put(7, "공유 성공!");
		stringMap5.put(8, "종료");
		stringMap5.put(9, "종료하겠습니까?");
		stringMap5.put(10, "확인");
		stringMap5.put(11, "취소");
		stringMap5.put(12, "공유 실패");
		stringMap5.put(13, "다른 계정으로 로그인");
		stringMap5.put(14, "삭제하겠습니까?");
		stringMap5.put(15, "잠시만요...");
		sLanguageMap.put("ko-KR", stringMap5);

		// 日文 ja-JP
		SparseArray<String> stringMap6 = new SparseArray<String>();
		stringMap6.put(1, "チャージ画面を閉じますか？");
		stringMap6.put(2, "OK");
		stringMap6.put(3, "キャンセル");
		stringMap6.put(4, "ログアウトしますか？");
		stringMap6.put(5, "お知らせ");
		stringMap6.put(6, "データを読み込めませんでした。しばらく経ってから再度お試しください");
		stringMap6.put(7, "シェアしました");
		stringMap6.put(8, "ログアウト");
		stringMap6.put(9, "ログアウトしますか？");
		stringMap6.put(10, "はい");
		stringMap6.put(11, "いいえ");
		stringMap6.put(12, "敗北をシェアする");
		stringMap6.put(13, "他のアカウントでログイン");
		stringMap6.put(14, "削除しますか？");
		stringMap6.put(15, "Please wait...");
		sLanguageMap.put("ja-JP", stringMap6);


		// 英文
		SparseArray<String> stringMap7 = new SparseArray<String>();
		stringMap7.put(1, "Are you sure you wish to close the recharge page?");
		stringMap7.put(2, "Sure");
		stringMap7.put(3, "Cancel");
		stringMap7.put(4, "Are you sure you wish to leave?");
		stringMap7.put(5, "Tips");
		stringMap7.put(6, "Failed to read item data, please try it again later!");
		stringMap7.put(7, "Shared!");
		stringMap7.put(8, "Quit");
		stringMap7.put(9, "Are you sure you want to quit?");
		stringMap7.put(10, "YES");
		stringMap7.put(11, "NO");
		stringMap7.put(12, "Failed to share");
		stringMap7.put(13, "Use other accounts to login");
		stringMap7.put(14, "Are you sure to delete the current account?");
		stringMap7.put(15, "Please wait...");
		// This table is the fallback for every locale that getLanguage does not list, so it must
		// stay registered under exactly "en".
		sLanguageMap.put("en", stringMap7);
	}

	// 不支持的语言 转换成英文
	private static String getLanguage(String language) {
		Log.i(TAG, "language = " + language);
		String languageDefalut = "en";
		if("zh-tw".equals(language) || "zh-cn".equals(language) || "ko-KR".equals(language) || "ja-JP".equals(language) ||"zh-sg".equals(language) ||"vi".equals(language) ||"th".equals(language)){
			languageDefalut = language;
		}
		return languageDefalut;
	}

	/**
	 * Worked cases: getString(ctx, "fr", 3) maps "fr" to "en" and returns "Cancel"; getString(ctx,
	 * "zh-cn", 99) finds the table but no entry for 99 and returns the empty string default. The
	 * context argument is not read.
	 */
	public static String getString(Context context, String lanague, int id) {
    	String locale = getLanguage(lanague);
    	return sLanguageMap.get(locale).get(id,"");
    }

}
