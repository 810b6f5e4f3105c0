/*
 * Table item holding a list of TableTextCols columns. The list starts empty rather than null, and
 * the setter replaces the list reference instead of copying its entries.
 */
package com.syrotro.community.function.app;

import com.syrotro.technologytemplate.applicationcenter.TableTextCols;
import com.syrotro.technologytemplate.core.view.BaseTableItem;

import java.util.ArrayList;
import java.util.List;

public class TableLabelCols extends BaseTableItem {

	private List<TableTextCols> tableTextColsList = new ArrayList<TableTextCols>();
	
	public List<TableTextCols> getTableTextColsList() {
		return tableTextColsList;
	}

	public void setTableTextColsList(List<TableTextCols> tableTextColsList) {
		this.tableTextColsList = tableTextColsList;
	}
	
}
