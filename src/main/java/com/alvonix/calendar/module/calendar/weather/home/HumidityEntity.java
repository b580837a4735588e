/*
 * Bundles a place's living indexes for the day as beans that the shown code only reads through
 * getters. Every index except the moon and the precipitation outlook is a list. Each nested class
 * is Serializable too, since Java serialisation writes every object the entity reaches. A single
 * non-serializable bean would make it fail with NotSerializableException.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import java.io.Serializable;
import java.util.List;

/**
 * The living indexes of a place for today, from the weather service: humidity, comfort, cold
 * risk, car washing, dressing, ultraviolet, the moon phase and the precipitation outlook.
 */
public class HumidityEntity implements Serializable {
    /**
     * Nothing here sets a default, so any of these fields may be null and callers check before
     * reading.
     */
    private List<HumidityBean> humidity;
    private List<ComfortBean> comfort;
    private List<ColdRiskBean> coldRisk;
    private List<CarWashingBean> carWashing;
    private List<DressingBean> dressing;
    private List<UltravioletBean> ultraviolet;
    private MoonInfo moonInfo;
    private Precipitatio precipitatio;

    public List<HumidityBean> getHumidity() {
        return humidity;
    }

    public List<ComfortBean> getComfort() {
        return comfort;
    }

    public List<ColdRiskBean> getColdRisk() {
        return coldRisk;
    }

    public List<CarWashingBean> getCarWashing() {
        return carWashing;
    }

    public List<DressingBean> getDressing() {
        return dressing;
    }

    public List<UltravioletBean> getUltraviolet() {
        return ultraviolet;
    }

    public MoonInfo getMoonInfo() {
        return moonInfo;
    }

    public Precipitatio getPrecipitatio() {
        return precipitatio;
    }

    /** Relative humidity of the day, 0..1. */
    public static class HumidityBean implements Serializable {
        /**
         * avg, max and min share the 0..1 scale, so 0.65 means 65 percent.
         */
        private double avg;
        private double max;
        private double min;

        public double getAvg() {
            return avg;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }
    }

    /**
     * Comfort, cold risk, car washing and dressing share the desc and content shape. They stay
     * separate types so each list keeps its own element type.
     */
    public static class ComfortBean implements Serializable {
        private String desc;
        private String content;

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }
    }

    public static class ColdRiskBean implements Serializable {
        private String desc;
        private String content;

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }
    }

    public static class CarWashingBean implements Serializable {
        private String desc;
        private String content;

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }
    }

    public static class DressingBean implements Serializable {
        private String desc;
        private String content;

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }
    }

    public static class UltravioletBean implements Serializable {
        /**
         * The index is text, not a number, so a caller that needs a number must parse it.
         */
        private String index;
        private String desc;
        private String content;

        public String getIndex() {
            return index;
        }

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }
    }

    public static class MoonInfo implements Serializable {
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    public static class Precipitatio implements Serializable {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
