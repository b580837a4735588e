/*
 * Holds one voice-change option: a display label, a drawable selector resource id, an integer
 * effect value and a `norsel` int. `generateVoiceRoles` builds the fixed set of options, reading
 * each label from `StarClockApplication.sContext`. That context must therefore be set before the
 * list is built.
 */
package com.eldeno.clock.starclock.iflytech.model;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoles
{
	private String name;
	private int selector;
	private int values;
	private int norsel;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setSelector(int selector)
	{
		this.selector = selector;
	}

	public int getSelector()
	{
		return selector;
	}

	public void setValues(int values)
	{
		this.values = values;
	}

	public int getValues()
	{
		return values;
	}
	
    public void setNorsel(int norsel)
    {
        this.norsel = norsel;
    }

    public int getNorsel()
    {
        return norsel;
    }

    /**
     * Returns a new list on every call, with six entries in this order: origin (0), echo (7),
     * faster (5), robot (8), slower (6) and tomcat (1), each with its `values` number. `norsel` is
     * never set here, so it stays at its default of 0 for every entry.
     */
    public static List<VoiceRoles> generateVoiceRoles()
	{
		List<VoiceRoles> roles = new ArrayList<VoiceRoles>();
		// `temp` is reassigned to a fresh object before each entry is filled, so the six list
		// entries never share one instance.
		VoiceRoles temp = new VoiceRoles();
		temp.setName(StarClockApplication.sContext.getString(R.string.voice_change_origin));
		temp.setSelector((R.drawable.voice_origin_selector));
		temp.setValues(0);
		roles.add(temp);
		temp = new VoiceRoles();
		temp.setName(StarClockApplication.sContext.getString(R.string.voice_change_echo));
		temp.setSelector(R.drawable.voice_echo_selector);
		temp.setValues(7);
		roles.add(temp);
		temp = new VoiceRoles();
		temp.setName(StarClockApplication.sContext.getString(R.string.voice_change_faster));
		temp.setSelector(R.drawable.voice_faster_selector);
		temp.setValues(5);
		roles.add(temp);
		temp = new VoiceRoles();
		temp.setName(StarClockApplication.sContext.getString(R.string.voice_change_robot));
		temp.setSelector(R.drawable.voice_robot_selector);
		temp.setValues(8);
		roles.add(temp);
		temp = new VoiceRoles();
		temp.setName(StarClockApplication.sContext.getString(R.string.voice_change_slower));
		temp.setSelector(R.drawable.voice_slower_selector);
		temp.setValues(6);
		roles.add(temp);
		temp = new VoiceRoles();
		temp.setName(StarClockApplication.sContext.getString(R.string.voice_change_tomcat));
		temp.setSelector(R.drawable.voice_tomcat_selector);
		temp.setValues(1);
		roles.add(temp);
		return roles;
	}

}
