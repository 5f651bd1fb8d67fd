/*
 * Mirrors the nested shape of one sentence result: AstResult holds cn, cn holds st, st holds a
 * list of rt, each rt a list of ws, and each ws a list of cw words. Only StBean computes anything.
 * Its getBgTime and getEdTime turn the socket-relative bg and ed strings into times measured from
 * the start of the whole recording by adding correctionTime. Any list or nested object may be
 * null, so readers check each level before descending.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 实时转写的一句结果, as the engine sends it: cn.st holds the sentence (bg/ed in ms, type "0" when
 * final) and rt/ws/cw the words (cw.w text, cw.wp property, ws.wb/we word position).
 */
public class AstResult {
    private CnBean cn;

    public CnBean getCn() {
        return cn;
    }

    public void setCn(CnBean cn) {
        this.cn = cn;
    }

    public static class CnBean {
        private StBean st;

        public StBean getSt() {
            return st;
        }

        public void setSt(StBean st) {
            this.st = st;
        }

        public static class StBean {
            /**
             * Kept as strings as received; toLong turns them into numbers and maps anything that
             * is not a plain integer to 0.
             */
            private String bg;
            private String ed;
            private String type;
            /**
             * Null when no words are sent; Aiist.words() then yields an empty list.
             */
            private List<RtBean> rt;
            /**
             * Seconds of audio sent before the socket that produced this sentence; bg and ed count
             * from that socket's start, so the record times add it.
             */
            private long correctionTime;

            public String getBg() {
                return bg;
            }

            public void setBg(String bg) {
                this.bg = bg;
            }

            public String getEd() {
                return ed;
            }

            public void setEd(String ed) {
                this.ed = ed;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<RtBean> getRt() {
                return rt;
            }

            public void setRt(List<RtBean> rt) {
                this.rt = rt;
            }

            public long getCorrectionTime() {
                return correctionTime;
            }

            public void setCorrectionTime(long correctionTime) {
                this.correctionTime = correctionTime;
            }

            /**
             * 相对整段录音的开始时间(ms)
             */
            public String getBgTime() {
                // Worked example: bg "1500" with correctionTime 12 gives 1500 + 12 * 1000 = 13500
                // ms.
                return String.valueOf(toLong(bg) + correctionTime * 1000L);
            }

            /**
             * 相对整段录音的结束时间(ms)
             */
            public String getEdTime() {
                // Same sum for the end: ed "4200" with correctionTime 12 gives 16200 ms. A null or
                // non-numeric ed contributes 0, so the result is then just the correction in ms.
                return String.valueOf(toLong(ed) + correctionTime * 1000L);
            }

            /**
             * Long.parseLong throws NumberFormatException for null, empty, decimal or out-of-range
             * text, and each of those becomes 0 here, so a missing time lands at the start of that
             * socket.
             */
            private static long toLong(String value) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return 0L;
                }
            }

            public static class RtBean {
                private List<WsBean> ws;

                public List<WsBean> getWs() {
                    return ws;
                }

                public void setWs(List<WsBean> ws) {
                    this.ws = ws;
                }

                public static class WsBean {
                    /**
                     * Word begin and end positions; as primitives they read 0 when absent.
                     */
                    private int wb;
                    private int we;
                    private List<CwBean> cw;

                    public int getWb() {
                        return wb;
                    }

                    public void setWb(int wb) {
                        this.wb = wb;
                    }

                    public int getWe() {
                        return we;
                    }

                    public void setWe(int we) {
                        this.we = we;
                    }

                    public List<CwBean> getCw() {
                        return cw;
                    }

                    public void setCw(List<CwBean> cw) {
                        this.cw = cw;
                    }

                    public static class CwBean {
                        private String w;
                        /**
                         * Aiist leaves the words tagged "s" in this field out of its filtered
                         * text.
                         */
                        private String wp;

                        public String getW() {
                            return w;
                        }

                        public void setW(String w) {
                            this.w = w;
                        }

                        public String getWp() {
                            return wp;
                        }

                        public void setWp(String wp) {
                            this.wp = wp;
                        }
                    }
                }
            }
        }
    }
}
