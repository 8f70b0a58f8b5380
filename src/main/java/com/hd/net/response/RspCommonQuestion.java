/*
 * A question and its answer as two strings with plain accessors, marked with ListBeanAnnotation
 * type LIST, while some other beans here use PLAIN.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A common question to the secretary with its answer.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspCommonQuestion extends BaseSerializable {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
