/*
 * Wraps a single int isTranslate; the one-argument constructor sets it through the setter, and the
 * empty one leaves it at 0.
 */
package cn.caltevan.consultation;

public class TransLateBean {
	private int isTranslate;

	public TransLateBean() {
		super();
	}

	public TransLateBean(int isTranslate) {
		super();
		setIsTranslate(isTranslate);
	}

	public int getIsTranslate() {
		return isTranslate;
	}

	public void setIsTranslate(int isTranslate) {
		this.isTranslate = isTranslate;
	}

}
