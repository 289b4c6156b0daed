/*
 * Plain data holder for a sub-category: a back link to its parent Category, plus an id, a second
 * name, a search name and a friendly name.
 */
package vn.solterix.searchplace.model;

public class CategorySub {
	private String name;
	/**
	 * Set on its own and not through Category's list, so the parent link and the parent's list
	 * stay consistent only if callers keep them so.
	 */
	private Category category;

	public String getNameFriendly() {
		return nameFriendly;
	}

	public void setNameFriendly(String nameFriendly) {
		this.nameFriendly = nameFriendly;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	private String idEng;
	private String namevn;
	private String nameForSeach;
	private String nameFriendly;

	public String getIdEng() {
		return idEng;
	}

	public void setIdEng(String idEng) {
		this.idEng = idEng;
	}

	public String getNamevn() {
		return namevn;
	}

	public void setNamevn(String namevn) {
		this.namevn = namevn;
	}

	public String getNameForSeach() {
		return nameForSeach;
	}

	public void setNameForSeach(String nameForSeach) {
		this.nameForSeach = nameForSeach;
	}

	public String getName() {
		return name;
	}

}
