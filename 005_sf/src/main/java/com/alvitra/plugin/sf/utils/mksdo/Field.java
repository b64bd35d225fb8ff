package com.alvitra.plugin.sf.utils.mksdo;

/**
 * One field of a Salesforce object, as SfUtils.parseFields reads it from the object's describe
 * reply. Name and type stay null until they are read.
 */
public class Field {

	private String name;
	private String type;
	private String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}
