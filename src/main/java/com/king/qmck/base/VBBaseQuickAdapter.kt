/*
 * BaseQuickAdapter whose rows are view bindings: each holder is built from the binding's
 * three-argument inflate, and subclasses reach the row's views through holder.binding in convert.
 */
package com.king.qmck.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class VBBaseQuickAdapter<T, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB
) : BaseQuickAdapter<T, VBBaseQuickAdapter.VBBaseViewHolder<VB>>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VBBaseViewHolder<VB> {
        return VBBaseViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class VBBaseViewHolder<VB : ViewBinding>(val binding: VB) : BaseViewHolder(binding.root)
}
