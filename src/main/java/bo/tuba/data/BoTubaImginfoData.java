/*
 * Serializable so a picture can travel between screens in Intent extras. All values are kept as
 * text, pollup and polldown included.
 */
package bo.tuba.data;

import java.io.Serializable;

/** One picture as passed between screens. */
public class BoTubaImginfoData implements Serializable {
	private String id, name, group, info, url, date, pollup, polldown;
	private int temp;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getPollup() { return pollup; }
	public void setPollup(String pollup) { this.pollup = pollup; }
	public String getPolldown() { return polldown; }
	public void setPolldown(String polldown) { this.polldown = polldown; }
	/**
	 * temp can be set but has no getter.
	 */
	public void setTemp(int temp) { this.temp = temp; }
}
