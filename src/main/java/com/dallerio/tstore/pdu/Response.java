package com.dallerio.tstore.pdu;

import com.google.gson.Gson;

import java.util.List;

/**
 * The T store plugin's answer to a payment request: result code ("0000" = paid), transaction id,
 * receipt and the products bought.
 */
public class Response {

	/**
	 * Public fields are filled by Gson. A missing "result" leaves this null, which
	 * Converter.fromJson rejects.
	 */
	public Result result;

	public static class Result {
		public String code;
		public String message;
		public String txid;
		public String receipt;
		public List<Product> product;
	}

	public static class Product {
		public String id;
		public int price;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
