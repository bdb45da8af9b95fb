/*
 * Holds one module's description in private fields behind accessors, plus public fields for update
 * and dependency state that callers read and write directly. Only getters exist here for local,
 * releaseNote and size.
 */
package com.tellenia.chameleon.phone.modules;

/**
 * A module of the portal: a package the server lists and the app downloads, unpacks and opens.
 * Read from the server's module list and from each module's CubeModule.json.
 */
public class CubeModule {

	/**
	 * The identifier names the module's files in the file cache: download/<identifier>.zip and
	 * www/<identifier>.
	 */
	private String identifier;
	private String name;
	private int build;
	private String version;
	private String downloadUrl;
	private String framework;
	private String local;
	private int moduleType;
	private int progress;
	private String releaseNote;
	/**
	 * Compared in bytes with free space before a download; a value of 0 or less skips that check.
	 */
	private long size;
	private String discription;
	private boolean hidden;

	/** 1: an update is offered; 2: the module must be updated before it opens. */
	public int needupdatetype;
	public boolean mustbeupdate;
	/** A module another one depends on, downloaded with it; Parentidentifier names that one. */
	public boolean subObject;
	public String Parentidentifier;
	/** How many dependencies were queued with the module. */
	public int subcount;
	/** When the server published this build, in epoch milliseconds. */
	public long createdAt;

	public String getIdentifier() { return identifier; }
	public void setIdentifier(String identifier) { this.identifier = identifier; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getBuild() { return build; }
	public void setBuild(int build) { this.build = build; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getFramework() { return framework; }
	public void setFramework(String framework) { this.framework = framework; }
	public String getLocal() { return local; }
	public int getModuleType() { return moduleType; }
	public void setModuleType(int moduleType) { this.moduleType = moduleType; }
	public int getProgress() { return progress; }
	public void setProgress(int progress) { this.progress = progress; }
	public String getReleaseNote() { return releaseNote; }
	public long getSize() { return size; }
	public String getDiscription() { return discription; }
	public void setDiscription(String discription) { this.discription = discription; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
}
