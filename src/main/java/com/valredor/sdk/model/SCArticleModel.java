/*
 * Mutable bean for one article: a nullable Long local key plus article and category identifiers as
 * strings.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCArticleModel, an article.
 */
public class SCArticleModel extends SCBaseModel {

	private Long id;
	private String articleId;
	/**
	 * SCArticleModelDao stores only id; articleId and cateId exist in memory only.
	 */
	private String cateId;

	public SCArticleModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
}
