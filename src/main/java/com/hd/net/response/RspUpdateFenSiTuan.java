/*
 * Carries one categoryRelationId string, marked PLAIN for ListBeanAnnotation, with a getter and
 * setter that pass the value through unchanged.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspUpdateFenSiTuan extends BaseSerializable {
	private String categoryRelationId;

	public String getCategoryRelationId() {
		return this.categoryRelationId;
	}

	public void setCategoryRelationId(String categoryRelationId) {
		this.categoryRelationId = categoryRelationId;
	}
}
