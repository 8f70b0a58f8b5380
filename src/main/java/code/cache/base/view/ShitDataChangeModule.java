/*
 * Rewrites responses for request ids 800051 and 800059 so each item's userPost becomes its post;
 * other ids pass through unchanged, and cls is never used.
 */
package code.cache.base.view;

import com.hd.net.response.RspCommonPostList;

import java.util.ArrayList;
import java.util.List;

import milayihe.framework.core.MResponse;

public class ShitDataChangeModule {

	public static MResponse changeData(int indentify, MResponse data,
			Class<?> cls) {
		switch (indentify) {
		case 800051:
		case 800059:
			data = userPost2Post(data, cls);
			break;

		default:
			break;
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	private static MResponse userPost2Post(MResponse data, Class<?> cls) {
		// Replaces the result list with new items that carry only the post field.
		List<RspCommonPostList> sourceData = (List<RspCommonPostList>) data.result;
		List<RspCommonPostList> rbData = new ArrayList<RspCommonPostList>();
		for (int i = 0; i < sourceData.size(); i++) {
			RspCommonPostList source = sourceData.get(i);
			RspCommonPostList target = new RspCommonPostList();
			target.setPost(source.getUserPost());
			rbData.add(target);
		}
		data.result = rbData;
		return data;
	}
}
