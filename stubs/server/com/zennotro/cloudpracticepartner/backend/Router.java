package com.zennotro.cloudpracticepartner.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * One handler per path of the backend stand-in. A handler returns the bizData of a success (code
 * 0), throws Call.Refusal for an error code, or answers itself (Call.html). Paths that no handler
 * serves get HTTP 404.
 */
public class Router implements HttpHandler {

	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Supplier<Store> store;

	Router(Supplier<Store> store) {
		this.store = store;
	}

	/**
	 * Serves an address of the app (a ConstantValue field such as URL_GET_USER_INFO): its path is
	 * the part after ConstantValue.URL.
	 */
	public void on(String address, Handler handler) {
		handlers.put(path(address), handler);
	}

	static String path(String address) {
		if (address.startsWith(ConstantValue.URL)) {
			return address.substring(ConstantValue.URL.length());
		}
		return URI.create(address).getPath();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Handler handler = handlers.get(exchange.getRequestURI().getPath());
			Store current = store.get();
			Call call = new Call(exchange, current);
			if (handler == null) {
				call.send(404, "text/plain;charset=UTF-8", "Not found");
				return;
			}
			Object bizData;
			try {
				synchronized (current) {
					bizData = handler.handle(call);
				}
			} catch (Call.Refusal refusal) {
				call.json(new ZpmsResponseMessage<Object>(refusal.code, refusal.getMessage(), null));
				return;
			} catch (Exception e) {
				e.printStackTrace();
				call.json(new ZpmsResponseMessage<Object>(1, "服务器繁忙", null));
				return;
			}
			if (!call.answered()) {
				call.json(new ZpmsResponseMessage<Object>(0, null, bizData));
			}
		} finally {
			exchange.close();
		}
	}
}
