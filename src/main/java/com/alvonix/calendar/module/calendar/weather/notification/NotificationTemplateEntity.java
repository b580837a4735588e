/*
 * Holds one template per notification kind. Each bean exposes the same title, context, level,
 * trigger and deadline getters through NotificationItem, so code can treat all kinds alike;
 * AlertBean adds pop and TemperatureBean adds triggerinterval. There are no setters, so the fields
 * are filled only by deserialization or reflection. A kind that is never filled stays null. The
 * entity and every bean are Serializable, and any field added to them has to be too.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import java.io.Serializable;
import java.util.List;

/**
 * The weather notification templates the server sends: for each kind the title and text, the
 * level that orders them, the trigger values or times and, for the forecasts, the deadline.
 */
public class NotificationTemplateEntity implements Serializable {
    /**
     * Each of these is null when its kind is not present.
     */
    private AlertBean alert;
    private MorningwfBean morningwf;
    private EveningwfBean eveningwf;
    private AqiBean aqi;
    private WindBean wind;
    private WeatherconBean weathercon;
    private TemperatureBean temperature;

    public AlertBean getAlert() {
        return alert;
    }

    public MorningwfBean getMorningwf() {
        return morningwf;
    }

    public EveningwfBean getEveningwf() {
        return eveningwf;
    }

    public AqiBean getAqi() {
        return aqi;
    }

    public WindBean getWind() {
        return wind;
    }

    public WeatherconBean getWeathercon() {
        return weathercon;
    }

    public TemperatureBean getTemperature() {
        return temperature;
    }

    /**
     * The only bean that carries pop.
     */
    public static class AlertBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        /**
         * Kept as raw strings; nothing in this class parses them.
         */
        private List<String> trigger;
        /**
         * A plain string that is stored without any parsing.
         */
        private String deadline;
        private int pop;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            // Returns the stored list itself, which can be null.
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }

        public int getPop() {
            return pop;
        }
    }

    /**
     * Has the same fields as EveningwfBean but is a separate class, so each field of the entity
     * has its own type.
     */
    public static class MorningwfBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        private List<String> trigger;
        private String deadline;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }
    }

    public static class EveningwfBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        private List<String> trigger;
        private String deadline;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }
    }

    /**
     * Has the same five fields as the forecast beans.
     */
    public static class AqiBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        private List<String> trigger;
        private String deadline;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }
    }

    /**
     * Has the same five fields as the forecast beans.
     */
    public static class WindBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        private List<String> trigger;
        private String deadline;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }
    }

    /**
     * Has the same five fields as the forecast beans.
     */
    public static class WeatherconBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        private List<String> trigger;
        private String deadline;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }
    }

    /**
     * The only bean with a numeric setting, triggerinterval, beyond the shared five fields.
     */
    public static class TemperatureBean implements NotificationItem, Serializable {
        private String title;
        private String context;
        private int level;
        private List<String> trigger;
        private String deadline;
        /** Degrees of change that trigger the temperature notice. */
        private int triggerinterval;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getTrigger() {
            return trigger;
        }

        public String getDeadline() {
            return deadline;
        }

        public int getTriggerinterval() {
            return triggerinterval;
        }
    }
}
