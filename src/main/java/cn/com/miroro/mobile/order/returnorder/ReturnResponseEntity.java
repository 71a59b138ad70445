/*
 * An empty serializable type that serves only as the parse target of a return-submit reply.
 */
package cn.com.miroro.mobile.order.returnorder;

import java.io.Serializable;

/**
 * Reply to a return submit. ReturnResponseCallback only needs it to parse: a reply that parses
 * counts as success, and nothing of it is read.
 */
public class ReturnResponseEntity implements Serializable {
	private static final long serialVersionUID = 7402251368520374812L;
}
