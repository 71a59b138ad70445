/*
 * Stand-in for the shop's backend: the category tree of each category template
 * (CategoryRepository; a store's categoryTemplateId names its template).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CategoryApi implements Area {

	@Override
	public void register(Router router) {
		router.api("POST", "category/version/{templateId}", req -> {
			JsonArray tree = tree(req.vars.get("templateId"));
			return tree == null ? unknown() : Reply.ok(Json.obj("version", Data.version(tree)));
		});
		router.api("GET", "category/template/v5/{templateId}", req -> {
			JsonArray tree = tree(req.vars.get("templateId"));
			return tree == null ? unknown() : Reply.ok(Json.obj("categoryOnline", tree)).with("dataVersion", Data.version(tree));
		});
	}

	private static Reply unknown() {
		return Reply.fail(1, "分类模板不存在");
	}

	/** The template's tree, or null when no store uses the template. */
	static JsonArray tree(String templateId) {
		boolean used = false;
		for (JsonElement s : Catalog.stores()) {
			used |= Json.str(s.getAsJsonObject(), "categoryTemplateId").equals(templateId);
		}
		return used ? filter(Data.list("categories", "categories"), templateId) : null;
	}

	/**
	 * Keeps the nodes shown in the template, without their "templates" lists; a node whose
	 * children are all hidden goes too. Leaves have no "categoryOnline" (the app takes a node with
	 * one, even empty, as a menu).
	 */
	private static JsonArray filter(JsonArray nodes, String templateId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : nodes) {
			JsonObject node = e.getAsJsonObject().deepCopy();
			if (node.has("templates") && !Json.contains(Json.array(node, "templates"), templateId)) {
				continue;
			}
			node.remove("templates");
			if (node.has("categoryOnline")) {
				JsonArray children = filter(Json.array(node, "categoryOnline"), templateId);
				if (children.size() == 0) {
					continue;
				}
				node.add("categoryOnline", children);
			}
			out.add(node);
		}
		return out;
	}
}
