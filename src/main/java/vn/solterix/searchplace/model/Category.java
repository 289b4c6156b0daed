/*
 * Plain data holder for a category: a display name, a separate name used for searching, and the
 * list of its sub-categories.
 */
package vn.solterix.searchplace.model;

import java.util.List;

public class Category {
	private String name;
	private String nameForSeach;
	/**
	 * The setter stores the given list reference as is, and the getter returns that same list.
	 */
	private List<CategorySub> listCategorySub;
	public String getNameForSeach() {
		return nameForSeach;
	}



	public void setNameForSeach(String nameForSeach) {
		this.nameForSeach = nameForSeach;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CategorySub> getListCategorySub() {
		return listCategorySub;
	}

	public void setListCategorySub(List<CategorySub> listCategorySub) {
		this.listCategorySub = listCategorySub;
	}

}
