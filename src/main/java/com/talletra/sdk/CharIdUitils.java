/*
 * Keeps a login endpoint URL that can be pointed at another host, and turns the server's JSON
 * reply into a CharObj. parseCharId returns null for empty input or malformed JSON; otherwise the
 * CharObj always carries errno, and charId, ip and port are filled only when errno is 200.
 */
package com.talletra.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CharIdUitils {
    public static String phpIp="";
    public static String phpPort="";
    public static String Url="";
    public static final String CHARID_URL = "http://203.0.113.10/login/youku/login.php";

    public static void SetPhpIpPort(String Ip,String Port){
        phpIp=Ip;
        phpPort=Port;
        Url="http://"+phpIp+"/login/youku/login.php";
    }

    /**
     * Returns the empty string until SetPhpIpPort has been called.
     */
    public static String GetPhpUrl(){
        return  Url;
    }

    public static CharObj parseCharId(String json) {
        CharObj obj = null;
        if (!(TextUtils.isEmpty(json))) {
            System.out.println("parseCharId:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int errno = jsonObject.getInt("errno");
                obj = new CharObj();
                obj.setErrno(errno);
                // For {"errno":200,"charId":"7","ip":"h","port":"80"} all four fields are set; for
                // {"errno":500} only errno is.
                if (errno == 200) {
                    String charId = jsonObject.getString("charId");
                    obj.setCharId(charId);
                    String ip=jsonObject.getString("ip");
                    obj.setIp(ip);
                    String port=jsonObject.getString("port");
                    obj.setPort(port);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("解析charId报错：" + e.getMessage());
                // A 200 reply missing any of its three fields lands here too, dropping the partly
                // filled object.
                obj = null;
            }
        }
        return obj;
    }


    public static class CharObj{
        private int errno;
        private String charId;
        private String ip;
        private String port;
        public int getErrno() {
            return errno;
        }
        public void setErrno(int errno) {
            this.errno = errno;
        }
        public String getCharId() {
            return charId;
        }
        public void setCharId(String charId) {
            this.charId = charId;
        }

        public void setIp(String ip){this.ip=ip;}
        public String getIp(){return ip;}

        public void setPort(String port){this.port=port;}
        public String getPort(){return port;}
    }

}
