/*
 * Holds the detail of one tour as plain string fields grouped into nested classes: basic info, a
 * day-by-day itinerary, guides, tourists and buses. The itinerary nests three levels: each day
 * holds its stops, and each stop holds its list of typed entries. No field has an initializer or
 * setter, so every value, lists included, stays null unless it is filled from outside, and callers
 * should check before iterating. Counts and dates such as people, days and departureDate are also
 * strings, so callers parse or format them themselves.
 */
package com.dravevel.exitandentryxz.tourtrip.adapter;

import java.util.List;

/**
 * 团队详情: 基本信息, 行程, 导游, 游客, 大巴
 */
public class TourInfo {
    /**
     * A single object, unlike the other four parts, which are lists.
     */
    private InfoBean info;
    /**
     * One entry per itinerary day, kept in the order received.
     */
    private List<TripTypeInfoListBean> tripTypeInfoList;
    private List<GuidesBean> guides;
    private List<TouristsBean> tourists;
    /**
     * Holds every bus entry for the tour as a list.
     */
    private List<BusBean> bus;

    public InfoBean getInfo() {
        return info;
    }

    public List<TripTypeInfoListBean> getTripTypeInfoList() {
        return tripTypeInfoList;
    }

    public List<GuidesBean> getGuides() {
        return guides;
    }

    public List<TouristsBean> getTourists() {
        return tourists;
    }

    public List<BusBean> getBus() {
        return bus;
    }

    /**
     * Flat header data for the tour; the getters return the raw strings unchanged.
     */
    public static class InfoBean {
        private String teamNo;
        private String lineName;
        private String people;
        private String departureDate;
        private String returnDate;
        private String days;
        private String enterTibet;
        private String entryPortName;
        private String leaveTibet;
        private String partidaPortName;
        private String departureCityName;
        private String touristSourceName;
        private String departureTrafficType;
        private String returnTrafficType;
        /**
         * needBorder is a string, not a boolean, so any check on it compares text.
         */
        private String needBorder;
        private String remark;
        /**
         * The two URL fields are plain strings, and nothing here checks their form.
         */
        private String contractUrl;
        private String enterTibetUrl;

        public String getTeamNo() {
            return teamNo;
        }

        public String getLineName() {
            return lineName;
        }

        public String getPeople() {
            return people;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public String getDays() {
            return days;
        }

        public String getEnterTibet() {
            return enterTibet;
        }

        public String getEntryPortName() {
            return entryPortName;
        }

        public String getLeaveTibet() {
            return leaveTibet;
        }

        public String getPartidaPortName() {
            return partidaPortName;
        }

        public String getDepartureCityName() {
            return departureCityName;
        }

        public String getTouristSourceName() {
            return touristSourceName;
        }

        public String getDepartureTrafficType() {
            return departureTrafficType;
        }

        public String getReturnTrafficType() {
            return returnTrafficType;
        }

        public String getNeedBorder() {
            return needBorder;
        }

        public String getRemark() {
            return remark;
        }

        public String getContractUrl() {
            return contractUrl;
        }

        public String getEnterTibetUrl() {
            return enterTibetUrl;
        }
    }

    /**
     * One itinerary day: a day label plus the stops for that day.
     */
    public static class TripTypeInfoListBean {
        private String day;
        private List<DatasBean> datas;

        public String getDay() {
            return day;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * One stop within a day, with city, meal fields and site held as strings and its own list
         * of typed entries.
         */
        public static class DatasBean {
            private String cityName;
            /**
             * isAcross is also text, not a flag type.
             */
            private String isAcross;
            private String frist;
            private String lunch;
            private String dinner;
            private String site;
            /**
             * The stop's entries, which form the third itinerary level.
             */
            private List<TripTypesBean> tripTypes;

            public String getCityName() {
                return cityName;
            }

            public String getIsAcross() {
                return isAcross;
            }

            public String getFrist() {
                return frist;
            }

            public String getLunch() {
                return lunch;
            }

            public String getDinner() {
                return dinner;
            }

            public String getSite() {
                return site;
            }

            public List<TripTypesBean> getTripTypes() {
                return tripTypes;
            }

            /**
             * The innermost level: a type string and a name for each entry.
             */
            public static class TripTypesBean {
                private String type;
                private String name;

                public String getType() {
                    return type;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }

    /**
     * One guide; valiTime and phone are strings like every other field.
     */
    public static class GuidesBean {
        private String name;
        private String no;
        private String valiTime;
        private String phone;
        private String sex;

        public String getName() {
            return name;
        }

        public String getNo() {
            return no;
        }

        public String getValiTime() {
            return valiTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }
    }

    /**
     * One tourist. Its fields use upper-case names, unlike the other nested classes, and the
     * getters keep those names.
     */
    public static class TouristsBean {
        private String NAME;
        private String PASS_PORT_NUM;
        private String PASS_PORT_TYPE;
        private String NATIONALITY;
        private String BIRTHDAY;
        private String VISA_TYPE;
        private String CAREER;
        private String SEX;
        /**
         * UPLOAD and VISA_UPLOAD are strings, and their content is not interpreted here.
         */
        private String UPLOAD;
        private String VISA_UPLOAD;

        public String getNAME() {
            return NAME;
        }

        public String getPASS_PORT_NUM() {
            return PASS_PORT_NUM;
        }

        public String getPASS_PORT_TYPE() {
            return PASS_PORT_TYPE;
        }

        public String getNATIONALITY() {
            return NATIONALITY;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public String getVISA_TYPE() {
            return VISA_TYPE;
        }

        public String getCAREER() {
            return CAREER;
        }

        public String getSEX() {
            return SEX;
        }

        public String getUPLOAD() {
            return UPLOAD;
        }

        public String getVISA_UPLOAD() {
            return VISA_UPLOAD;
        }
    }

    /**
     * One bus with its driver details; the getter names keep the field spellings, such as
     * getDirverNname.
     */
    public static class BusBean {
        private String transportationName;
        private String no;
        private String dirverNname;
        private String dirverPhone;
        private String idcard;

        public String getTransportationName() {
            return transportationName;
        }

        public String getNo() {
            return no;
        }

        public String getDirverNname() {
            return dirverNname;
        }

        public String getDirverPhone() {
            return dirverPhone;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
