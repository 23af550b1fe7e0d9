/*
 * Shows join requests in a RecyclerView list. Lists given to submitList are diffed by DIFF, each
 * row is inflated from the same user_list_item layout that the users list uses, and a tap on a row
 * hands that row's request to onClick.
 */
package com.fenletor.mezzo.sphereUsers.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.utils.loadBigAvatar

/** The requests to join the hub, each with who asked. */
class RequestsListAdapter(
    private val onClick: (UserRequestModel) -> Unit,
) : ListAdapter<UserRequestModel, RequestsListAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.user_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val request = getItem(position)
        holder.bind(request)
        // The listener is set again on every bind, so a recycled row reports the request it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener { onClick(request) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: ImageView = view.findViewById(R.id.iv_user_avatar)
        private val name: TextView = view.findViewById(R.id.tv_user_name)
        /**
         * tv_user_role is the view that the users list fills with the role; in this list it holds
         * the request's email.
         */
        private val email: TextView = view.findViewById(R.id.tv_user_role)

        fun bind(request: UserRequestModel) {
            avatar.loadBigAvatar(request.avatar)
            name.text = request.preferredName
            email.text = request.email
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<UserRequestModel>() {
            // Rows are matched by request id, so a request whose details change is redrawn in
            // place rather than removed and inserted. areContentsTheSame then uses data class
            // equality over every constructor field.
            override fun areItemsTheSame(old: UserRequestModel, new: UserRequestModel) = old.id == new.id
            override fun areContentsTheSame(old: UserRequestModel, new: UserRequestModel) = old == new
        }
    }
}
