/*
 * Sorts photos newest first by numeric date. Separately, it quick-sorts an int array over the
 * half-open range from start up to end.
 */
package cn.caltevan.sendpost;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuitSort {
	
	public static void quickPhotos(List<PhotoItem> data){
		Collections.sort(data, new ComparatorValues());
	}
	public static void quicksort(int[] num,int start,int end)
	{
		if(end-start>=2)
		{
			int mid=sort(num,start,end);
			quicksort(num,start,mid);
			quicksort(num,mid+1,end);
		}
	}
	public static int sort(int[] num,int start,int end)
	{
		int i=start;
		int j=end-1;
		int key=num[i];
		while(i<j){
			while(i<j&&num[j]>=key)
				j--;
			num[i]=num[j];
			while(i<j&&num[i]<=key)
				i++;
			num[j]=num[i];
		}
		num[i]=key;
		return i;
	}
	
	public static final class ComparatorValues implements Comparator<PhotoItem> {

		@Override
		public int compare(PhotoItem d1, PhotoItem d2)
		{
			Long m1=Long.parseLong(d1.getDate());
			Long m2=Long.parseLong(d2.getDate());
			int result=0;
			if(m1<m2)
			{
				result=1;
			}
			if(m1>m2)
			{
				result=-1;
			}
			return result;
		}
	}
	
}
