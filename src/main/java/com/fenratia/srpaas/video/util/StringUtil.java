/*
 * Provides static helpers for string null checks, int and boolean conversion, sorting member
 * lists, dumping raw YUV frames and sending log lines to a file. isEmpty is the shared emptiness
 * test, used by StrToBoolean and by TokenUtil. initWriteToFile sets the permission flag that
 * writeToFile checks together with Configure.isLogFile, so file logging stays off until
 * initWriteToFile is called with true. Both member sorts change the passed list in place.
 */
package com.fenratia.srpaas.video.util;

import com.fenratia.srpaas.base.util.log.LogToFile;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class StringUtil {
    private  final static  SRLog log = new SRLog(StringUtil.class.getName(),Configure.LOG_LEVE);

    /**
     * String to String 判断是否为空
     * @param str 需要判断的字符串
     * @return 返回空或者返回本身
     */
    public static String toString(String str){
        // Unlike isEmpty, this returns the text "null" unchanged; only null and "" become "".
        if (str != null&&str!=""&&!str.equals("")){
            return str;
        }
        return "";
    }
    /**
     * Returns the text before the first match of splitKey, which String.split treats as a regular
     * expression: "a/b" with "/" gives "a", and "/b" gives "". The array is empty only when every
     * piece is empty, as with "/" split by "/", and then str is returned whole. A null argument
     * yields "".
     */
    public static String getSplitHttp(String str,String splitKey){
        if (str != null&&splitKey != null){
            String[] share_weixin = str.split(splitKey);
            if (share_weixin!=null &&share_weixin.length>0){
                return share_weixin[0] ;
            }
            return str;
        }

        return "";
    }

    /**
     * 判断是否为空：如果字符串是空的
     * @param str
     * @return
     */
    public static  boolean isEmpty(String str){
        // Text made only of whitespace, such as " ", is not empty. The words null and NULL count
        // as empty, but Null does not.
        if (str==null||str==""||str.equals("")||str.equals("null")||str.equals("NULL")){
            return true;
        }
        return false;
    }

    /**升序
     * 当有摄像头时最优先
     * 然后按order从小到大排序
     * @param memberInfos
     */
    public static  void listSortA(List<MemberInfo> memberInfos){
        if (null!=memberInfos) {
            try {
                int size = memberInfos.size();
                for (int i = 0; i < size - 1; i++)// 外层循环控制排序趟数
                {
                    for (int j = 1; j < size - i; j++)// 内层循环控制每一趟排序多少次
                    {
                        MemberInfo memberInfo = memberInfos.get(j - 1);//取出前一个
                        MemberInfo memberInfo1 = memberInfos.get(j);//取出后一个
                        if (memberInfo != null && memberInfo1 != null) {
                            Integer f = memberInfo.getOrder();//取出order
                            Integer s = memberInfo1.getOrder();//取出order
                            boolean memberInfoIscamera_on = memberInfo.isIscamera_on();
                            boolean memberInfo1Iscamera_on = memberInfo1.isIscamera_on();
                            if (memberInfoIscamera_on && memberInfo1Iscamera_on) {
                                if (f.compareTo(s) > 0) {
                                    MemberInfo temp = memberInfos.get(j - 1);
                                    memberInfos.set(j - 1, memberInfos.get(j));
                                    memberInfos.set(j, temp);
                                }
                            } else if (memberInfoIscamera_on && !memberInfo1Iscamera_on) {
                                MemberInfo temp = memberInfos.get(j);
                                memberInfos.set(j - 1, memberInfos.get(j - 1));
                                memberInfos.set(j, temp);
                            } else if (!memberInfoIscamera_on && memberInfo1Iscamera_on) {
                                MemberInfo temp = memberInfos.get(j - 1);
                                memberInfos.set(j - 1, memberInfos.get(j));
                                memberInfos.set(j, temp);
                            } else {
                                if (f.compareTo(s) > 0) {
                                    MemberInfo temp = memberInfos.get(j - 1);
                                    memberInfos.set(j - 1, memberInfos.get(j));
                                    memberInfos.set(j, temp);
                                }
                            }
                        }

                    }
                }
            } catch (NullPointerException e) {
                // A null order makes compareTo throw, which ends the sort early and leaves the
                // list partly sorted.
                e.printStackTrace();
            }
        }
    }

    /** 写YUV数据到文件，文件已存在时不写
     * path 文件路径
     * y u v 各分量数据
     */
    public static void writeFile(String path, byte[] y, byte[] u, byte[] v,
                                 int videoWidth, int videoHeight) {
        String name = path;

        FileOutputStream os = null;
        // Writes a 4:2:0 planar frame: the Y plane is width*height bytes, and U and V are each a
        // quarter of that. For 640x480 this is 307200, 76800 and 76800 bytes. A shorter array
        // makes write throw IndexOutOfBoundsException, which is not caught.
        int m_nLenY = videoWidth * videoHeight;
        int m_nLenU = m_nLenY / 4;
        int m_nLenV = m_nLenY / 4;
        try {

            File f = new File(name);
            File pFile = f.getParentFile();
            if (pFile != null) {
                if (!pFile.exists()) {
                    pFile.mkdirs();
                }
            }
            // An existing file is left as it is, so each path receives only the first frame
            // written to it.
            if (f.exists()) {
                return;
            }
            f.createNewFile();
            os = new FileOutputStream(name, true);
            os.write(y, 0, m_nLenY);
            os.write(u, 0, m_nLenU);
            os.write(v, 0, m_nLenV);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Stores the permission flag before the init, so writeToFile can write only after this has run
     * with true. LogToFile.init runs only when Configure.isLogFile is set, and any exception from
     * it is printed, not thrown.
     */
    public static  void  initWriteToFile(boolean isPermission){
        log.E("获取读写权限成功....初始化写log文件");
        Configure.isLogFilePermission = isPermission;
        try {
            if (Configure.isLogFile) {
                LogToFile.init(Configure.logFilePath);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void writeToFile(String tag,String msg){
        try {
            if (Configure.isLogFile&&Configure.isLogFilePermission) {
                LogToFile.d(tag, msg);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Only text that parses to 1, such as "1" or "01", gives true. Text that isEmpty accepts gives
     * false. Non-numeric text throws NumberFormatException from parseInt.
     */
    public  static boolean StrToBoolean(String data){
        if (isEmpty(data)){
            return  false;
        }else {
            return  IntToBoolean(Integer.parseInt(data));
        }
    }
    /**
     *
     * @param className   类名
     * @param message     信息
     * @param ex          异常
     */
    public static void  Exceptionex(String className, String message, Exception ex){
        writeToFile(className,message +ex);
        ex.printStackTrace();
    }

    /**
     *参会人列表排序

     * @param memberInfos   传入的排序集合
     * @param moderInfo  主持人的信息
     * @param termid 主持人ID
     * @param hostTermid 主持人授权Id   若未授权为0
     */
    public  static  void listSort(List<MemberInfo> memberInfos,MemberInfo moderInfo,int termid,int hostTermid) {
        if (null != memberInfos) {
            int len = memberInfos.size();
            MemberInfo memberInfo;
            boolean isHost = (termid == hostTermid&&termid!=0&&hostTermid!=0);
            try {
                for (int i = 0; i < len; i++) {
                    memberInfo = memberInfos.get(i);
                    if (null != memberInfo) {
                        if (isHost){
                                if (memberInfo.getTermid() == termid) {
                                    memberInfo.setOrder(0);
                                } else if (memberInfo.getSpecialtype() == Configure.Special.SPECIALTYPE) {
                                    memberInfo.setOrder(1);
                                } else {
                                    if(moderInfo != null) {
                                        moderInfo.setOrder(1);
                                    }
                                    memberInfo.setOrder(i + 2);
                                }
                          }else {
                                if (memberInfo.getTermid() == termid) {
                                    memberInfo.setOrder(0);
                                } else if(memberInfo.getTermid() == hostTermid){
                                    memberInfo.setOrder(1);
                                }else if (memberInfo.getSpecialtype() == Configure.Special.SPECIALTYPE) {
                                    memberInfo.setOrder(2);
                                } else {
                                    if(moderInfo != null) {
                                        memberInfo.setOrder(2);
                                    }
                                    memberInfo.setOrder(i + 3);
                                }
                            }
                        }
                    }
                // An exception from ranking or from this sort is only printed, so the list can end
                // with rewritten orders but still in its old sequence.
                Collections.sort(memberInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    public  static  int BooleanToInt(boolean data){
        int status = 0;
        if (data){
            status = 1;
        }
        return  status;
    }
    /**
     * Only exactly 1 gives true; 0, 2 and negative values give false. This method and BooleanToInt
     * convert back and forth only for 0 and 1.
     */
    public static  boolean IntToBoolean(int data){
        boolean flag = false;
        if (data== 1){
            flag = true;
        }
        return  flag;
    }

}
