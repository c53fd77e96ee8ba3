/*
 * Shows a list of purchasable products and lets the user pick some and pay for them. Tapping a row
 * that is not owned adds or removes its id in `selectedProductIds`, which decides both the row
 * highlight and whether the pay button is enabled. Pay sends the chosen ids to `createPurchase`
 * and opens `WXPayEntryActivity` with the returned order. Either an `EventPaySuccess` or a
 * preferences flag found in `onStart` reloads the list and clears the selection. `productList` and
 * `payBtn` are set in `onCreate`, so `onClick` and `onStart` must run after it.
 */
package com.welmerel.smartclass.ui.presenter.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter.ItemHolder
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.paging.PagingAdapter
import com.welmerel.component.EventBus
import com.welmerel.component.ResultHandlerKt
import com.welmerel.component.observer.ResultObserver
import com.welmerel.component.util.bindLifecycle
import com.welmerel.component.widget.prompt.PromptDialog
import com.welmerel.smartclass.R
import com.welmerel.smartclass.api.PayApiProvider
import com.welmerel.smartclass.AppServices
import com.welmerel.smartclass.dao.UserDaoProvider
import com.welmerel.smartclass.event.EventPaySuccess
import com.welmerel.smartclass.model.OrderInfo
import com.welmerel.smartclass.model.Product
import com.welmerel.smartclass.model.Products
import com.welmerel.smartclass.wxapi.WXPayEntryActivity
import com.trello.rxlifecycle.android.ActivityEvent
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import retrofit2.adapter.rxjava.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class ProductsActivity : RxAppCompatActivity(), View.OnClickListener {
    
    /**
     * Holds `product.id` as strings. Being a set, an id appears at most once, and the ids are
     * comma-joined when an order is created.
     */
    private val selectedProductIds = mutableSetOf<String>()

    override fun onClick(v: View) {
        if (v.id == R.id.pay) {
            // Returns before any network call, so an empty selection never reaches
            // `createPurchase`.
            if (selectedProductIds.isEmpty()) {
                showPrompt(title = "提示", msg = "请选择要购买的产品")
                return
            }
            // 若是购买英语听说会员，则提示绑定手机号
            if (selectedProductIds.contains("2")) {
                val user = UserDaoProvider.getUserDao().appUser
                val phone = user?.phone
                // A user with an empty phone string is treated the same as having no user or no
                // phone at all.
                if (user == null || phone == null || phone.isEmpty()) {
                    showPrompt(title = "注意", msg = "购买英语听说会员需要绑定手机号",
                        positiveTip = "去绑定",
                        onConfirm = {
                            startActivity(Intent(this@ProductsActivity, BindPhoneActivity::class.java))
                        })
                    return
                }
            }
            // With `cancelable = false` the back key cannot close the dialog. It is closed in
            // `onCompleted` below.
            showProgress(cancelable = false)
            // `mutableSetOf` keeps insertion order, so selecting 3 and then 1 sends "3,1". The
            // second argument is always null here.
            PayApiProvider.getPayApi().createPurchase(selectedProductIds.joinToString(","), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent<Result<OrderInfo>>(ActivityEvent.DESTROY))
                    .subscribe(object : ResultObserver<OrderInfo>(this) {
                        override fun onResult(t: OrderInfo?) {
                            // `t!!` throws if the order comes back null.
                            startActivity(Intent(this@ProductsActivity, WXPayEntryActivity::class.java)
                                    .putExtra(OrderInfo.KEY, t!!))
                        }

                        override fun onCompleted() {
                            dismissProgress()
                        }
                    })
        } else if (v.id == R.id.product_item) {
            // The tag is the `Product` stored by `ProductViewHolder.bind`.
            val product = v.tag as Product
            // Owned products cannot be selected. `bind` also disables their rows.
            if (!product.isOwned) {
                if (selectedProductIds.contains(product.id.toString())) {
                    selectedProductIds.remove(product.id.toString())
                } else {
                    selectedProductIds.add(product.id.toString())
                }
                // The pay button is enabled exactly when at least one id is selected.
                payBtn.isEnabled = !selectedProductIds.isEmpty()
                // Rebinds every visible row so each highlight matches the updated set.
                productList.adapter.notifyDataSetChanged()
            }
        }
    }

    inner class ProductListAdapter : ObservablePagingAdapter<Product>(this@ProductsActivity) {

        override fun createDataHolder(parent: ViewGroup, viewType: Int): ItemHolder<Product> {
            val view = inflater.inflate(R.layout.product_list_item, parent, false)
            return ProductViewHolder(view)
        }

        /**
         * Every call requests 0 and 20 from the API, whatever `page` and `pageSize` are passed in.
         */
        override fun fetchPage(page: Int, pageSize: Int): Observable<List<Product>> {
            return PayApiProvider.getPayApi().fetchProducts(0, 20)
                    .bindLifecycle(this@ProductsActivity)
                    .map(Func1<Result<Products>, List<Product>> { result ->
                        result?.let { ResultHandlerKt.handleResult(it, null, { p: Products? -> p?.products }, 1, null) as List<Product>? }
                    })
        }

        inner class ProductViewHolder(itemView: View) : ItemHolder<Product>(itemView) {

            private val productItem = itemView.findViewById<View>(R.id.product_item)
            private val purchaseStatusGroup = itemView.findViewById<ViewGroup>(R.id.purchase_status_group)
            private val endDateText = itemView.findViewById<TextView>(R.id.end_date)
            private val coverImage = itemView.findViewById<ImageView>(R.id.cover)
            private val titleText = itemView.findViewById<TextView>(R.id.title)
            private val priceText = itemView.findViewById<TextView>(R.id.price)

            /**
             * `item!!` throws on a null item. The tag and click listener are set again on every
             * bind because holders are reused for different products.
             */
            override fun bind(item: Product?, position: Int) {
                productItem.tag = item
                productItem.setOnClickListener(this@ProductsActivity)
                titleText.text = item!!.title
                priceText.text = "￥" + item.price

                // Ids 1 and 2 get their own drawables, id 3 clears the image, and any other id
                // leaves the image unchanged.
                when (item.id) {
                    1 -> coverImage.setImageResource(R.drawable.ic_diamond_orange)
                    2 -> coverImage.setImageResource(R.drawable.ic_diamond_blue)
                    3 -> coverImage.setImageDrawable(null)
                }
                // Selection state is set on every bind from the shared set, because a recycled
                // holder may still show the state of a previous row.
                if (selectedProductIds.contains(item.id.toString())) {
                    productItem.isSelected = true
                    coverImage.isSelected = true
                } else {
                    productItem.isSelected = false
                    coverImage.isSelected = false
                }
                // Owned rows are disabled and show the purchase status group with the end date.
                if (item.isOwned) {
                    productItem.isEnabled = false
                    coverImage.isEnabled = false
                    purchaseStatusGroup.visibility = View.VISIBLE
                    val endDate = item.endDate
                    // The letter T in the end date is replaced with a space before display.
                    endDateText.text = "截止到" + endDate?.replace("T", " ")
                } else {
                    purchaseStatusGroup.visibility = View.GONE
                }
            }
        }
    }

    /**
     * One dialog is created on first use and reused for every `showProgress` call.
     */
    private val progressDialog by lazy { ProgressDialog(this) }

    fun showProgress(msg: CharSequence = "正在处理，请稍候",
                     cancelable: Boolean = true,
                     onDismiss: () -> Unit = {}) {
        val pd = progressDialog
        pd.setMessage(msg)
        pd.setCancelable(cancelable)
        pd.setOnDismissListener { onDismiss() }
        // The message, cancelable flag and dismiss listener are updated even if the dialog is
        // already showing, but `show` is called only when it is not.
        pd.takeIf { !it.isShowing }?.show()
    }

    fun dismissProgress() {
        val pd = progressDialog
        if (pd.isShowing) {
            pd.dismiss()
        }
    }
    
    /**
     * One `PromptDialog` fragment is reused and shown under the tag "Alert" on each call.
     */
    private val promptDialog by lazy { PromptDialog() }

    /**
     * `msg` has no default and follows parameters that do, so callers pass it by name.
     */
    fun showPrompt(title: CharSequence = "注意事项",
                   negativeTip: CharSequence = "",
                   onCancel: () -> Unit = {},
                   positiveTip: CharSequence = "确定",
                   onConfirm: () -> Unit = {},
                   msg: CharSequence,
                   onDismiss: () -> Unit = {},
                   cancelable: Boolean = true) {
        promptDialog.also {
            it.setTitle(title)
            it.setCancelText(negativeTip)
            it.cancelAction = onCancel
            it.setConfirmText(positiveTip)
            it.confirmAction = onConfirm
            it.setMessage(msg)
            it.setDismissAction(onDismiss)
            it.isCancelable = cancelable
        }.show(supportFragmentManager, "Alert")
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_products)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.also {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }

        productList = findViewById(R.id.product_list)
        productList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Clears the refresh flag before the adapter is created, so the `onStart` that follows
        // does not reload the list that was just set up.
        AppServices.getPreferences().remove(Product.KEY_NEED_REFRESH)
        productList.adapter = ProductListAdapter()

        payBtn = findViewById(R.id.pay)
        payBtn.setOnClickListener(this)

        // Subscribed with `bindLifecycle`, so events are handled only while this activity's
        // lifecycle allows. After a payment the list reloads and the now-stale selection is
        // dropped.
        EventBus.instance.observe(EventPaySuccess::class.java)
                .bindLifecycle(this)
                .subscribe(Action1<EventPaySuccess> {
                        (productList.adapter as ProductListAdapter).reload(false)
                        selectedProductIds.clear()
                        payBtn.isEnabled = false
                })
    }

    /**
     * Set in `onCreate`. Reading it earlier throws.
     */
    private lateinit var productList: RecyclerView
    
    private lateinit var payBtn: View

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow closes the screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every return to the screen. When the refresh flag is set, the flag is cleared first
     * so the reload happens once, then the list reloads and the selection is reset, just as on
     * `EventPaySuccess`.
     */
    override fun onStart() {
        super.onStart()
        val needRefresh = AppServices.getPreferences().getBoolean(Product.KEY_NEED_REFRESH, false)
        if (needRefresh == true) {
            AppServices.getPreferences().remove(Product.KEY_NEED_REFRESH)
            (productList.adapter as PagingAdapter<*>).reload(false)
            selectedProductIds.clear()
            payBtn.isEnabled = false
        }
    }
}
