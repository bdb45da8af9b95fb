/*
 * Serializable so a joke can travel between screens in Intent extras. Values are kept as text.
 */
package bo.tuba.data;

import java.io.Serializable;

/** One joke as passed between screens. */
public class BoTubaJokeinfoData implements Serializable {
	private String id, name, info, date, pollup, polldown;
	private int count;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	/**
	 * date and count can be set but have no getters.
	 */
	public void setDate(String date) { this.date = date; }
	public String getPollup() { return pollup; }
	public void setPollup(String pollup) { this.pollup = pollup; }
	public String getPolldown() { return polldown; }
	public void setPolldown(String polldown) { this.polldown = polldown; }
	public void setCount(int count) { this.count = count; }
}
