package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the ProductShoppingcarStoreUp table through a ContentResolver. The three query
 * methods differ only in the column used in the WHERE clause. Each one builds a fresh list of
 * beans, one bean per matching row, in cursor order.
 */
public class ProductShoppingcarStoreUpDBContentResolver
{
	/** 数据库操作类*/
 private ContentResolver resolver;

	/**
	 * 通过抢购单位获得购物车或者收藏对象
	 * @param i_BuyUnit
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByBuyUnit(String i_BuyUnit){
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreups=new ArrayList<ProductShoppingcarStoreUpBean>();
		// The projection names every column the loop below reads. A column dropped from this array
		// makes getColumnIndex return -1 for it, and reading index -1 fails. The filter value goes
		// in as a bound "?" argument, so it is passed as a String, not spliced into the SQL.
		Cursor c = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {"product_id","product_class_id","product_class_name","product_name","product_pic","product_smal_pic","product_info","product_stype","product_price","product_discount","product_preferential_price","person_buy_price","online_recommend_price","product_integrate","is_in_shopping_car","is_store_up","buy_unit","max_buy_number","buy_number","inventory_number","is_promotion","promotion_id","status","is_gift"},"buy_unit=?", new String[] { i_BuyUnit }, null);  
	  	// The resolver can return a null cursor. In that case the method returns the empty list,
	  	// not null, so callers can iterate the result without a null check.
	  	if (c != null)
	    	{         
	      	// moveToFirst is needed before the do-while. The loop body reads the current row
	      	// before advancing, so a do-while on an empty cursor would read from an invalid
	      	// position. With no matching rows the list stays empty.
	      	if (c.moveToFirst())
	      	{             
				// Column indexes are looked up once, before the loop, because they are the same
				// for every row of this cursor. The names here must match the projection strings
				// exactly, for example "product_smal_pic" and "is_promotion".
				int id_product_id=c.getColumnIndex("product_id");
				int id_product_class_id=c.getColumnIndex("product_class_id");
				int id_product_class_name=c.getColumnIndex("product_class_name");
				int id_product_name=c.getColumnIndex("product_name");
				int id_product_pic=c.getColumnIndex("product_pic");
				int id_product_smalpic=c.getColumnIndex("product_smal_pic");
				int id_product_info=c.getColumnIndex("product_info");
				int id_product_stype=c.getColumnIndex("product_stype");
				int id_product_price=c.getColumnIndex("product_price");
				int id_product_discount=c.getColumnIndex("product_discount");
				int id_product_preferential_price=c.getColumnIndex("product_preferential_price");
				int id_person_buy_price=c.getColumnIndex("person_buy_price");
				int id_online_recommend_price=c.getColumnIndex("online_recommend_price");
				int id_product_integrate=c.getColumnIndex("product_integrate");
				int id_is_in_shopping_car=c.getColumnIndex("is_in_shopping_car");
				int id_is_store_up=c.getColumnIndex("is_store_up");
				int id_buy_unit=c.getColumnIndex("buy_unit");
				int id_max_buy_number=c.getColumnIndex("max_buy_number");
				int id_buy_number=c.getColumnIndex("buy_number");
				int id_inventory_number=c.getColumnIndex("inventory_number");
				int id_is_promition=c.getColumnIndex("is_promotion");
				int id_promition_id=c.getColumnIndex("promotion_id");
				int id_status=c.getColumnIndex("status");
				int id_is_gift=c.getColumnIndex("is_gift");
				   do       
	            	{    
	            		// Every column is read as a String, whatever its stored type. Numeric
	            		// values such as prices and counts come back in text form. A SQL NULL
	            		// comes back as null, and that null is passed on to the bean setter.
	            		String product_id =c.getString(id_product_id);
						String product_class_id =c.getString(id_product_class_id);
						String product_class_name =c.getString(id_product_class_name);
						String product_name =c.getString(id_product_name);
						String product_pic =c.getString(id_product_pic);
						String product_smalpic =c.getString(id_product_smalpic);
						String product_info =c.getString(id_product_info);
						String product_stype =c.getString(id_product_stype);
						String product_price =c.getString(id_product_price);
						String product_discount =c.getString(id_product_discount);
						String product_preferential_price =c.getString(id_product_preferential_price);
						String person_buy_price =c.getString(id_person_buy_price);
						String online_recommend_price =c.getString(id_online_recommend_price);
						String product_integrate =c.getString(id_product_integrate);
						String is_in_shopping_car =c.getString(id_is_in_shopping_car);
						String is_store_up =c.getString(id_is_store_up);
						String buy_unit =c.getString(id_buy_unit);
						String max_buy_number =c.getString(id_max_buy_number);
						String buy_number =c.getString(id_buy_number);
						String inventory_number =c.getString(id_inventory_number);
						String is_promotion =c.getString(id_is_promition);
						String promition_id =c.getString(id_promition_id);
						String status =c.getString(id_status);
						String is_gift =c.getString(id_is_gift);
						ProductShoppingcarStoreUpBean entity=new ProductShoppingcarStoreUpBean();
						entity.setProductId(product_id);
						entity.setProductClassId(product_class_id);
						entity.setProductClassName(product_class_name);
						entity.setProductName(product_name);
						entity.setProductPic(product_pic);
						entity.setProductSmalPic(product_smalpic);
						entity.setProductInfo(product_info);
						entity.setProductStype(product_stype);
						entity.setProductPrice(product_price);
						entity.setProductDiscount(product_discount);
						entity.setProductPreferentialPrice(product_preferential_price);
						entity.setPersonBuyPrice(person_buy_price);
						entity.setOnlineRecommendPrice(online_recommend_price);
						entity.setProductIntegrate(product_integrate);
						entity.setisInShoppingCar(is_in_shopping_car);
						entity.setisStoreUp(is_store_up);
						entity.setBuyUnit(buy_unit);
						entity.setMaxBuyNumber(max_buy_number);
						entity.setBuyNumber(buy_number);
						entity.setInventoryNumber(inventory_number);
						entity.setisPromotion(is_promotion);
						entity.setPromotionId(promition_id);
						entity.setStatus(status);
						entity.setisGift(is_gift);
	            		// Rows are appended in the order the provider returns them. No sort order
	            		// is given to the query, so that order is not fixed.
	            		productshoppingcarstoreups.add(entity); 
	    			}
	    			while (c.moveToNext());
	    		}   
	    		// The cursor is closed only on this path. It is closed whether or not any rows
	    		// matched, after all values have been copied into beans.
	    		c.close();
	    	} 
	    // The method never returns null. It returns an empty list when the cursor is null or has
	    // no rows.
	    return productshoppingcarstoreups;
	}
	/**
	 * 通过最大购买数量获得购物车或者收藏对象
	 * @param i_MaxBuyNumber
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByMaxBuyNumber(String i_MaxBuyNumber){
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreups=new ArrayList<ProductShoppingcarStoreUpBean>();
		// The filter compares max_buy_number against the argument bound as text. A match therefore
		// depends on how the stored value compares with that string, for example "5" against a
		// stored 5.
		Cursor c = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {"product_id","product_class_id","product_class_name","product_name","product_pic","product_smal_pic","product_info","product_stype","product_price","product_discount","product_preferential_price","person_buy_price","online_recommend_price","product_integrate","is_in_shopping_car","is_store_up","buy_unit","max_buy_number","buy_number","inventory_number","is_promotion","promotion_id","status","is_gift"},"max_buy_number=?", new String[] { i_MaxBuyNumber }, null);  
	  	if (c != null)
	    	{         
	      	// The moveToFirst guard protects the do-while from an empty cursor, the same as in the
	      	// buy-unit query.
	      	if (c.moveToFirst())
	      	{             
				// The column lookups are identical to those in the buy-unit query and must stay in
				// step with the projection array above.
				int id_product_id=c.getColumnIndex("product_id");
				int id_product_class_id=c.getColumnIndex("product_class_id");
				int id_product_class_name=c.getColumnIndex("product_class_name");
				int id_product_name=c.getColumnIndex("product_name");
				int id_product_pic=c.getColumnIndex("product_pic");
				int id_product_smalpic=c.getColumnIndex("product_smal_pic");
				int id_product_info=c.getColumnIndex("product_info");
				int id_product_stype=c.getColumnIndex("product_stype");
				int id_product_price=c.getColumnIndex("product_price");
				int id_product_discount=c.getColumnIndex("product_discount");
				int id_product_preferential_price=c.getColumnIndex("product_preferential_price");
				int id_person_buy_price=c.getColumnIndex("person_buy_price");
				int id_online_recommend_price=c.getColumnIndex("online_recommend_price");
				int id_product_integrate=c.getColumnIndex("product_integrate");
				int id_is_in_shopping_car=c.getColumnIndex("is_in_shopping_car");
				int id_is_store_up=c.getColumnIndex("is_store_up");
				int id_buy_unit=c.getColumnIndex("buy_unit");
				int id_max_buy_number=c.getColumnIndex("max_buy_number");
				int id_buy_number=c.getColumnIndex("buy_number");
				int id_inventory_number=c.getColumnIndex("inventory_number");
				int id_is_promition=c.getColumnIndex("is_promotion");
				int id_promition_id=c.getColumnIndex("promotion_id");
				int id_status=c.getColumnIndex("status");
				int id_is_gift=c.getColumnIndex("is_gift");
				   do       
	            	{    
	            		// Each column is read as a String, and a NULL column becomes null in the
	            		// bean.
	            		String product_id =c.getString(id_product_id);
						String product_class_id =c.getString(id_product_class_id);
						String product_class_name =c.getString(id_product_class_name);
						String product_name =c.getString(id_product_name);
						String product_pic =c.getString(id_product_pic);
						String product_smalpic =c.getString(id_product_smalpic);
						String product_info =c.getString(id_product_info);
						String product_stype =c.getString(id_product_stype);
						String product_price =c.getString(id_product_price);
						String product_discount =c.getString(id_product_discount);
						String product_preferential_price =c.getString(id_product_preferential_price);
						String person_buy_price =c.getString(id_person_buy_price);
						String online_recommend_price =c.getString(id_online_recommend_price);
						String product_integrate =c.getString(id_product_integrate);
						String is_in_shopping_car =c.getString(id_is_in_shopping_car);
						String is_store_up =c.getString(id_is_store_up);
						String buy_unit =c.getString(id_buy_unit);
						String max_buy_number =c.getString(id_max_buy_number);
						String buy_number =c.getString(id_buy_number);
						String inventory_number =c.getString(id_inventory_number);
						String is_promotion =c.getString(id_is_promition);
						String promition_id =c.getString(id_promition_id);
						String status =c.getString(id_status);
						String is_gift =c.getString(id_is_gift);
						ProductShoppingcarStoreUpBean entity=new ProductShoppingcarStoreUpBean();
						entity.setProductId(product_id);
						entity.setProductClassId(product_class_id);
						entity.setProductClassName(product_class_name);
						entity.setProductName(product_name);
						entity.setProductPic(product_pic);
						entity.setProductSmalPic(product_smalpic);
						entity.setProductInfo(product_info);
						entity.setProductStype(product_stype);
						entity.setProductPrice(product_price);
						entity.setProductDiscount(product_discount);
						entity.setProductPreferentialPrice(product_preferential_price);
						entity.setPersonBuyPrice(person_buy_price);
						entity.setOnlineRecommendPrice(online_recommend_price);
						entity.setProductIntegrate(product_integrate);
						entity.setisInShoppingCar(is_in_shopping_car);
						entity.setisStoreUp(is_store_up);
						entity.setBuyUnit(buy_unit);
						entity.setMaxBuyNumber(max_buy_number);
						entity.setBuyNumber(buy_number);
						entity.setInventoryNumber(inventory_number);
						entity.setisPromotion(is_promotion);
						entity.setPromotionId(promition_id);
						entity.setStatus(status);
						entity.setisGift(is_gift);
	            		productshoppingcarstoreups.add(entity); 
	    			}
	    			while (c.moveToNext());
	    		}   
	    		// The cursor is closed after the copy loop, and only when it was non-null.
	    		c.close();
	    	} 
	    // The method returns an empty list, never null, when nothing matches.
	    return productshoppingcarstoreups;
	}
	/**
	 * 通过购买数量获得购物车或者收藏对象
	 * @param i_BuyNumber
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByBuyNumber(String i_BuyNumber){
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreups=new ArrayList<ProductShoppingcarStoreUpBean>();
		// This query is the same as the others except that it filters on buy_number, with the
		// argument bound as text.
		Cursor c = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {"product_id","product_class_id","product_class_name","product_name","product_pic","product_smal_pic","product_info","product_stype","product_price","product_discount","product_preferential_price","person_buy_price","online_recommend_price","product_integrate","is_in_shopping_car","is_store_up","buy_unit","max_buy_number","buy_number","inventory_number","is_promotion","promotion_id","status","is_gift"},"buy_number=?", new String[] { i_BuyNumber }, null);  
	  	if (c != null)
	    	{         
	      	// The moveToFirst guard is needed because the loop below reads before it advances.
	      	if (c.moveToFirst())
	      	{             
				// The index lookups rely on the projection above containing every one of these
				// names.
				int id_product_id=c.getColumnIndex("product_id");
				int id_product_class_id=c.getColumnIndex("product_class_id");
				int id_product_class_name=c.getColumnIndex("product_class_name");
				int id_product_name=c.getColumnIndex("product_name");
				int id_product_pic=c.getColumnIndex("product_pic");
				int id_product_smalpic=c.getColumnIndex("product_smal_pic");
				int id_product_info=c.getColumnIndex("product_info");
				int id_product_stype=c.getColumnIndex("product_stype");
				int id_product_price=c.getColumnIndex("product_price");
				int id_product_discount=c.getColumnIndex("product_discount");
				int id_product_preferential_price=c.getColumnIndex("product_preferential_price");
				int id_person_buy_price=c.getColumnIndex("person_buy_price");
				int id_online_recommend_price=c.getColumnIndex("online_recommend_price");
				int id_product_integrate=c.getColumnIndex("product_integrate");
				int id_is_in_shopping_car=c.getColumnIndex("is_in_shopping_car");
				int id_is_store_up=c.getColumnIndex("is_store_up");
				int id_buy_unit=c.getColumnIndex("buy_unit");
				int id_max_buy_number=c.getColumnIndex("max_buy_number");
				int id_buy_number=c.getColumnIndex("buy_number");
				int id_inventory_number=c.getColumnIndex("inventory_number");
				int id_is_promition=c.getColumnIndex("is_promotion");
				int id_promition_id=c.getColumnIndex("promotion_id");
				int id_status=c.getColumnIndex("status");
				int id_is_gift=c.getColumnIndex("is_gift");
				   do       
	            	{    
	            		// All values are copied as Strings, and NULL columns stay null.
	            		String product_id =c.getString(id_product_id);
						String product_class_id =c.getString(id_product_class_id);
						String product_class_name =c.getString(id_product_class_name);
						String product_name =c.getString(id_product_name);
						String product_pic =c.getString(id_product_pic);
						String product_smalpic =c.getString(id_product_smalpic);
						String product_info =c.getString(id_product_info);
						String product_stype =c.getString(id_product_stype);
						String product_price =c.getString(id_product_price);
						String product_discount =c.getString(id_product_discount);
						String product_preferential_price =c.getString(id_product_preferential_price);
						String person_buy_price =c.getString(id_person_buy_price);
						String online_recommend_price =c.getString(id_online_recommend_price);
						String product_integrate =c.getString(id_product_integrate);
						String is_in_shopping_car =c.getString(id_is_in_shopping_car);
						String is_store_up =c.getString(id_is_store_up);
						String buy_unit =c.getString(id_buy_unit);
						String max_buy_number =c.getString(id_max_buy_number);
						String buy_number =c.getString(id_buy_number);
						String inventory_number =c.getString(id_inventory_number);
						String is_promotion =c.getString(id_is_promition);
						String promition_id =c.getString(id_promition_id);
						String status =c.getString(id_status);
						String is_gift =c.getString(id_is_gift);
						ProductShoppingcarStoreUpBean entity=new ProductShoppingcarStoreUpBean();
						entity.setProductId(product_id);
						entity.setProductClassId(product_class_id);
						entity.setProductClassName(product_class_name);
						entity.setProductName(product_name);
						entity.setProductPic(product_pic);
						entity.setProductSmalPic(product_smalpic);
						entity.setProductInfo(product_info);
						entity.setProductStype(product_stype);
						entity.setProductPrice(product_price);
						entity.setProductDiscount(product_discount);
						entity.setProductPreferentialPrice(product_preferential_price);
						entity.setPersonBuyPrice(person_buy_price);
						entity.setOnlineRecommendPrice(online_recommend_price);
						entity.setProductIntegrate(product_integrate);
						entity.setisInShoppingCar(is_in_shopping_car);
						entity.setisStoreUp(is_store_up);
						entity.setBuyUnit(buy_unit);
						entity.setMaxBuyNumber(max_buy_number);
						entity.setBuyNumber(buy_number);
						entity.setInventoryNumber(inventory_number);
						entity.setisPromotion(is_promotion);
						entity.setPromotionId(promition_id);
						entity.setStatus(status);
						entity.setisGift(is_gift);
	            		productshoppingcarstoreups.add(entity); 
	    			}
	    			while (c.moveToNext());
	    		}   
	    		// The cursor is closed after all rows are copied.
	    		c.close();
	    	} 
	    // The method returns the list of matches, which is empty when the cursor is null or has no
	    // rows.
	    return productshoppingcarstoreups;
	}
}
