/*
 * Orders SortModel entries by their sort letters for a grouped list. "@" sorts before everything,
 * "#" after everything, and other keys in String order.
 */
package com.syrotro.tt.colleague.other;

import com.syrotro.tt.colleague.model.SortModel;

import java.util.Comparator;

public class SpacePinyinComparator implements Comparator<SortModel> {
	@Override
	public int compare(SortModel o1, SortModel o2) {
		// If either key is null, the result stays 1, so the first argument is treated as greater.
		int result = 1;
		if(o1.getSortLetters() != null && o2.getSortLetters() != null){
			if (o1.getSortLetters().equals(o2.getSortLetters())){
				result = 0;
			} else if (o1.getSortLetters().equals("@")||o2.getSortLetters().equals("#")){
				result = -1;
			} else if(o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@")){
				result = 1;
			}else{
				result = o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}


		return result;
	}

}
