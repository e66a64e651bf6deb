/*
 * Loads the video feature flags into the static fields of Configure, either from a client
 * configuration service or from a properties file bundled on the classpath. With a domain, it
 * POSTs the client version and type to the domain plus a fixed path, reads a URL from the JSON
 * reply, replaces that URL's host with the domain's host, downloads it and parses it as
 * properties. Each failure along the way falls back to the bundled file. Every path ends in
 * getProperties, which copies the flags into Configure and switches SRLog on or off from LOG_LEVE.
 */
package com.fenratia.srpaas.video.third;

import com.fenratia.srpaas.base.ConfProPertiesBean;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.common.http.okhttp.OkHttpUtils;
import com.fenratia.srpaas.common.http.okhttp.callback.GenericsCallback;
import com.fenratia.srpaas.common.http.okhttp.callback.JsonGenericsSerializator;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.util.ToolsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.fenratia.srpaas.sdk.SRPaasSDK;

public class VideoProperties {
    private static final SRLog log = new SRLog(
            VideoProperties.class.getName(), Configure.LOG_LEVE);

    /**
     * Each key is looked up in the loaded properties, and getProperties copies it into the
     * Configure field of the same name.
     */
    private static final String isSupportIM = "isSupportIM";
    private static final String isNativeFile = "isNativeFile";
    private static final String isLogFile = "isLogFile";
    private static final String isTest = "isTest";
    private static final String LOG_LEVE = "LOG_LEVE";
    private static final String isCheckBack = "isCheckBack";
    private static final String isStreamInfo = "isStreamInfo";
    private static final String isOpenImChat = "isOpenImChat";
    private static final String isSDKFile = "isSDKFile";
    private static final String isRecord = "isRecord";
    /**
     * Read with getResourceAsStream, so it resolves from the classpath root, not from the file
     * system.
     */
    private static final String propertiesPath = "/assets/videoSetting.properties";

    private static final String isOpenStatistics = "isOpenStatistics";

    /**
     * Loads into the Properties object it is given, so keys it lacks keep any values already
     * loaded from the server. If loading throws, the exception is printed and Configure stays
     * unchanged.
     */
    private static void getLocalProperties(Properties pro){
        try {
            InputStream inputStream = VideoProperties.class.getResourceAsStream(propertiesPath);
            pro.load(inputStream);
            getProperties(pro);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses two chained HTTP calls: the POST returns a bean whose url field names the properties
     * file, and a GET then fetches that file. Both finish in callbacks, so Configure can change
     * after loadProperties has returned.
     */
    private static void getServerConf(String serverIP,String path,final Properties pro){
        try {
            String adre = serverIP + path;
            log.E("getServerConf........"+adre);
            if (adre == null || adre.equals("")){
                getLocalProperties(pro);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("clientversion", ToolsUtil.getCurrentVersionNum());
            params.put("clienttype", "android");
            params.put("clientmodel","video");
            final String  adressIpUrl = getServer(serverIP);
            OkHttpUtils
                    .post()
                    .url(adre)
                    .params(params)
                    .build()
                    .execute(new GenericsCallback<ConfProPertiesBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            getLocalProperties(pro);
                        }

                        @Override
                        public void onResponse(final ConfProPertiesBean obj, int id) {
                            // A null bean or an empty url both mean the server gave no usable
                            // file, so the bundled file is used.
                            if(obj == null){
                                getLocalProperties(pro);
                                return;
                            }
                            log.E("com.fenratia.VideoProperties...ConfProPertiesBean: "+obj.toString());
                            if (obj.url == null || obj.url.equals("")){
                                getLocalProperties(pro);
                                return;
                            }
                            try{
                                String realUrl = downLoadUrl(obj.url,adressIpUrl);
                                log.E("downLoadUrl  videoProperties "+realUrl);
                                Request request = new Request.Builder().url(realUrl).build();
                                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        getLocalProperties(pro);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        InputStream inputStream = null;
                                        try {
                                            inputStream = response.body().byteStream();
                                            pro.load(inputStream);
                                            String surporIM = pro.getProperty(isSupportIM);
                                            // A non-empty isSupportIM is the only check that the
                                            // download is a usable settings file; without it the
                                            // bundled file is loaded on top of whatever this load
                                            // has already put into pro.
                                            if (surporIM != null && !surporIM.equals("")){
                                                getProperties(pro);
                                            }else{
                                                getLocalProperties(pro);
                                            }
                                        } catch (Exception e) {
                                            getLocalProperties(pro);
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }catch (Exception e){
                                getLocalProperties(pro);
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty domain applies an empty Properties, so every flag takes its default (false,
     * LOG_LEVE 0) and SRLog is switched on. The bundled file is not read in this case.
     */
    public static void loadProperties(String DoMain) {
        log.E("com.fenratia.VideoProperties....loadProperties......DoMain："+DoMain);
        final Properties pro = new Properties();
        if(StringUtil.isEmpty(DoMain)){
            getProperties(pro);
        }else{
            // Sets up OkHttp SSL through the SDK before any request goes to the domain.
            SRPaasSDK.getInstance().initOkHttpSSL();
            getServerConf(DoMain,"/huijian4/v1/clientconf/path",pro);
        }
    }

    /**
     * Always called with a non-null pro from this class. A missing or unparsable key falls back to
     * false, or 0 for LOG_LEVE.
     */
    private static void getProperties(Properties pro){
        if( pro != null ) {
            try {
                Configure.isSupportIM = getBoolean(pro.getProperty(isSupportIM),false);
                Configure.isNativeFile = getBoolean(pro.getProperty(isNativeFile),false);
                Configure.isLogFile = getBoolean(pro.getProperty(isLogFile),false);
                Configure.isTest = getBoolean(pro.getProperty(isTest),false);
                Configure.LOG_LEVE = getInt(pro.getProperty(LOG_LEVE),0);
                Configure.isCheckBack = getBoolean(pro.getProperty(isCheckBack),false);
                Configure.isStreamInfo = getBoolean(pro.getProperty(isStreamInfo),false);
                Configure.isOpenImChat = getBoolean(pro.getProperty(isOpenImChat),false);
                Configure.isSDKFile = getBoolean(pro.getProperty(isSDKFile),false);
                Configure.isRecord = getBoolean(pro.getProperty(isRecord),false);
                log.E( "com.fenratia.VideoProperties...isSupportIM:"+Configure.isSupportIM +"  LOG_LEVE: "+Configure.LOG_LEVE  +"  isOpenImChat: "+Configure.isOpenImChat+"  isCheckBack: "+Configure.isCheckBack+"   isLogFile:"+Configure.isLogFile+" isNativeFile:"+Configure.isNativeFile+" isSDKFile:"+Configure.isSDKFile+" isStreamInfo:"+Configure.isStreamInfo+" isRecord:"+Configure.isRecord);

                // Only level 5 turns SRLog off. Any other value, including the default 0 from a
                // missing or non-numeric LOG_LEVE, turns it on.
                if (Configure.LOG_LEVE == 5)
                    SRLog.DebugType.setSRLog(false);
                else
                    SRLog.DebugType.setSRLog(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the exact string "true" gives true: "TRUE", "yes" or "1" give false, and only an empty
     * or null value gives defaultFlag.
     */
    private static boolean getBoolean(String strFlag,boolean defaultFlag){
            try {
                if(StringUtil.isEmpty(strFlag)){
                    return defaultFlag;
                }
                boolean returnFlag = false;
                if(strFlag.equals("true")){
                    return true;
                }else{
                    return returnFlag;
                }
            }catch (Exception e){
                return defaultFlag;
            }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so any of
     * these returns defaultFlag. For example "abc" gives 0.
     */
    private static int  getInt(String strFlag,int defaultFlag){
        try {
            return Integer.parseInt(strFlag);
        }catch (Exception e){
            return defaultFlag;
        }
    }

    private static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
    /**
     * Returns the second ":"-separated part, leading "//" included, or "" when the string has no
     * colon.
     */
    public static String getServer(String serverIp){
        String adre = "";
        String[] strs = serverIp.split(":");
        if (strs != null && strs.length > 1){
            adre = strs[1];
        }
        return adre;
    }

    public static String downLoadUrl(String videoProperties,String adressIp){
        String adre = "";
        try {
            String[] Log = videoProperties.split(":");
            if (adressIp == null || adressIp.equals("")){
                adre = "";
            } else if(Log.length > 2){
                adre = Log[0]+":"+adressIp+":"+Log[2];
            }else if(Log.length > 1){
                String head = videoProperties.split("//")[1].split("/")[0];
                // split treats head as a regular expression, so the text after the first match of
                // the host becomes the path kept in the rebuilt URL.
                String project = videoProperties.split("//")[1].split(head)[1];
                adre = Log[0]+":"+adressIp+project;
            }
            if (adre != null && !adre.equals("")){
                videoProperties = adre;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return videoProperties;
    }
}
