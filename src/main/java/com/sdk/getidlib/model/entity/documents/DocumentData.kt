/*
 * An empty class: it holds no data and defines no members.
 */
package com.sdk.getidlib.model.entity.documents

class DocumentData
