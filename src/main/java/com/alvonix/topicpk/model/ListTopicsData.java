/*
 * Gson fills each public field from the JSON key of the same name, so renaming a field leaves it
 * at its default without any error. betSupportViewPoint has no counterpart in MyTopicsData, and
 * unless an answer carries it, Gson leaves it at 0.
 */
package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * One PK topic: its two view points with their shares of the bets, its state and result, and the
 * user's own bet on it.
 */
public class ListTopicsData implements Serializable {
    public String topic_id;
    public String topic_name;
    public String image_url;
    public int status;
    public String red_viewpoint;
    public String blue_viewpoint;
    public float red_per;
    public float blue_per;
    /** The side that won: 1 red, 2 blue, 0 not drawn yet. */
    public int victory;
    public int total_amount;
    /** The side the user bet on: 1 red, 2 blue, 0 none. */
    public int position;
    public int amount;
    /** 1 when the user's side won. */
    public int is_victory;
    public int bonus;
    public String jump_url;
    public String key;
    /** The side chosen for the next bet. */
    public int betSupportViewPoint;
}
