/*
 * Standalone response envelope, not a BaseGlobal subclass, with sid, code and desc strings plus a
 * ScanResult tree. The tree runs from data to a list of Block, each Block has a type and a list of
 * Line, and each Line has an int confidence and a list of word maps.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.List;
import java.util.Map;

public class ScanResultBean {

    private String sid;
    private ScanResult data;
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getSid() {
        return sid;
    }

    public String getDesc() {
        return desc;
    }

    public ScanResult getData() {
        return data;
    }

    public class Block {

        private List<Line> line;
        private String type;

        public String getType() {
            return type;
        }

        public List<Line> getLine() {
            return line;
        }
    }

    public class ScanResult {

        private List<Block> block;

        public List<Block> getBlock() {
            return block;
        }
    }

    public class Line {

        private int confidence;
        /**
         * Each word is a generic map from String to String, so callers look values up by key; no
         * key names are fixed in this class.
         */
        private List<Map<String, String>> word;

        public int getConfidence() {
            return confidence;
        }

        public List<Map<String, String>> getWord() {
            return word;
        }
    }
}
