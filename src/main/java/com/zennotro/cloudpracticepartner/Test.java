/*
 * Runs scratch checks as an AndroidTestCase: the test methods exercise Gson parsing of push
 * extras, message-table queries, string and number helpers, date arithmetic and a regex, and log
 * results through LogUtil instead of asserting. Some methods are empty or only compute a local
 * value. The nested JPExtraInfo is used only by test38, and getTimeList is a helper that no test
 * calls.
 */
package com.zennotro.cloudpracticepartner;

import android.test.AndroidTestCase;

import com.google.gson.Gson;
import com.zennotro.cloudpracticepartner.dao.MsgSQLiteDao;
import com.zennotro.cloudpracticepartner.utils.HttpUtils2;
import com.zennotro.cloudpracticepartner.utils.LogUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpException;

public class Test extends AndroidTestCase {
	public void test41(){
		int i = 10;
		LogUtil.log(i);
	}
	public void test40(){
		double a1 = 12183.04;
		double a2 = 0.01;
		double a3 = a1+a2;
	}
	public void test39(){
		// Math.random() lies in [0,1), so each value falls between 8500 and 10499.
		int a = (int) (Math.random()*2000 + 8500);
		LogUtil.log(a);
		a = (int) (Math.random()*2000 + 8500);
		LogUtil.log(a);
		a = (int) (Math.random()*2000 + 8500);
		LogUtil.log(a);
	}
	public void test38(){
		// The JSON uses single quotes and a numeric userType; Gson's lenient parsing accepts both,
		// and the number is read into the String field.
		String json = "{'orderId':'15041400002663','userType':1}";
		Gson gson = new Gson();
		JPExtraInfo entity = gson.fromJson(json, JPExtraInfo.class);
		entity.getOrderId();
		LogUtil.log("jajja");
	}
	public void test37(){
	}
	public void test36(){
		List<Integer> integers = new ArrayList<Integer>();
		 
		integers.add(3);
		integers.add(2);
		integers.add(5);
		
		for (int i : integers) {
			LogUtil.log(i);
		}
		// Sorts ascending in place, so the second loop logs 2, 3, 5 after the first logged 3, 2,
		// 5.
		Collections.sort(integers);
		for (int i : integers) {
			LogUtil.log(i);
		}
	}
	public void test35(){

		for(int i =20;i<1;i++){
			String phone = "";
			try {
				HttpUtils2.post("http://android.api.example/api1.0/sign/upsms", "mobile="+phone,"360,V1.0.6", "application/x-www-form-urlencoded");
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void test34(){
		int[] a ={ 1, 2, 3, 4, 5, 6, 7, 8 };
	}
	public void test33(){
		String str = "我很想回赣州\n是真的";
		LogUtil.log(str);
		// Removes the line break the same way the push receiver flattens alert text, joining the
		// two lines into one.
		String str2 = str.replace("\n", "");
		LogUtil.log(str2);
	}
	public void test32(){
		MsgSQLiteDao dao = new MsgSQLiteDao();
		// Reads stored messages for user ID "84"; each row is a map holding "msg" and "date" keys.
		ArrayList<HashMap<String, String>> msgList = dao.queryMsg("84");
		for(HashMap<String, String> middleMsgList : msgList){
			String msg = middleMsgList.get("msg");
			String date = middleMsgList.get("date");
			LogUtil.log(msg+date);
		}
	}
	public void test31(){
		double a = 0.6;
		// Math.round(0.6) returns 1, which is then narrowed from long to int.
		int b = (int)Math.round(a);
		LogUtil.log(b+"");
	}
	public void test30(){
		double a = 3525236.01677;
		String b = StrUtil.doubleLeaveTwoPlace(a);
		LogUtil.log(b);
	}
	public void test29(){
		// The deprecated constructor takes the year minus 1900 and a zero-based month, so month 0
		// is January and the time is local midnight.
		Date date = new Date(2015-1900,0,1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"); 
		String isdStr = sdf.format(date);
		LogUtil.log(isdStr);
	}
	public void test28(){
		String a = "1300000000";
		LogUtil.log(StrUtil.isEmailOrMPhone(a));
	}
	public void test27(){
		String str="01.10";
		// Allows digits, at most one dot, then up to two digits, so "01.10" matches and so does
		// "12.", but "1.234" does not.
		String re="^[0-9]+\\.{0,1}[0-9]{0,2}$";
		Pattern p=Pattern.compile(re);
		Matcher m=p.matcher(str);
		LogUtil.log(m.matches());
	}
	public void test26(){
		LogUtil.log("--"+System.currentTimeMillis());
		LogUtil.log("--"+Calendar.getInstance().getTimeInMillis());
		LogUtil.log("--"+new Date().getTime());
	}

	public void test25(){
	}
	public void test24(){
		String id = "546812356458794" ;
		LogUtil.log("-------------"+StrUtil.isId(id));
	}
	public void test23() throws ParseException{
		{
			String time = "2014年9月15日";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date date = sdf.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.MONTH is zero-based, hence the +1; adding one day and then subtracting one
			// returns to the parsed date, with month and year rollover handled by Calendar.
			String some = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
			LogUtil.log(some);
			calendar.add(calendar.DATE, 1);
			some = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
			LogUtil.log(some);
			calendar.add(calendar.DATE, -1);
			some = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
			LogUtil.log(some);
			
		}
	}
	public void test22(){
		String aa = "1";
		// Splitting a string with no comma gives a one-element array holding the whole string, so
		// the logged length is 1.
		String[] values = aa.split(",");
		LogUtil.log("------length---------"+values.length);
		for(String value : values){
			LogUtil.log("------s---------"+value);
		}
	}
	 /**
	  * Builds 48 half-hour labels: i/2 gives the hour, padded to two digits below 10, and i%2
	  * picks ":00" or ":30". For example, i=19 gives "09:30" and i=47 gives "23:30".
	  */
	 public List<String> getTimeList(){
		 List<String> list = new ArrayList();
			for(int i=0;i<48;i++){
				String hour ;
				String minute ;
				if(i/2<10){
					hour = "0"+(i/2)+"";
				}else{
					hour = ""+(i/2);
				}
				if(i%2==0){
					minute = "00";
				}else{
					minute = "30";
				}
				
				list.add(hour + ":" +minute);
			}
			return list;
		}
	/**
	 * Same shape as the receiver's extra-info class, with orderId and userType as String fields;
	 * test38 parses into it.
	 */
	class JPExtraInfo{
		private String orderId;
		private String userType;
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setUserType(String userType) {
			this.userType = userType;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getUserType() {
			return userType;
		}
		
	}
}
